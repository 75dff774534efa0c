/*
 * Holds one directed edge of a Digraph as two plain strings, the source and target node ids, with
 * no check that either names a node; toString prints both quoted.
 */
package main.Poseidon_9160.SimpleJSON;

public class Edges {
    private String source;
    private String target;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "Edges{" +
                "source='" + source + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
