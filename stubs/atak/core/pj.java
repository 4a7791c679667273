/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import java.util.ArrayList;
import java.util.List;

/** A navigation cue of a route point: its marker uid, its text and the distances it is announced at. */
public class pj {
    /** When a cue is triggered. */
    public enum b { a }

    private final String id;
    private final String text;
    private final String voice;
    private final List<Integer> triggers = new ArrayList<>();

    public pj(String id, String text, String voice) {
        this.id = id;
        this.text = text;
        this.voice = voice;
    }

    public String a() {
        return id;
    }

    public String b() {
        return text;
    }

    public String c() {
        return voice;
    }

    public void a(b mode, int distance) {
        triggers.add(distance);
    }

    public List<Integer> getTriggers() {
        return triggers;
    }
}
