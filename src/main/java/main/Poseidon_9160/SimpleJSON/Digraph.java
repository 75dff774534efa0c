/*
 * Holds one use case's graph as a mutable bean: a list of Nodes, a list of Edges, the integer use
 * case id and one extra string attribute. Each field is set and read through its own getter and
 * setter, with no checks, and toString prints them all.
 */
package main.Poseidon_9160.SimpleJSON;

import java.util.List;

public class Digraph {
    private List<Nodes> nodes;
    private List<Edges> edges;
    private int useCaseId;
    private String uniqueAttribute;

    public List<Nodes> getNodes() {
        return nodes;
    }

    public void setNodes(List<Nodes> nodes) {
        this.nodes = nodes;
    }

    public List<Edges> getEdges() {
        return edges;
    }

    public void setEdges(List<Edges> edges) {
        this.edges = edges;
    }

    public int getUseCaseId() {
        return useCaseId;
    }

    public void setUseCaseId(int useCaseId) {
        this.useCaseId = useCaseId;
    }

    public String getUniqueAttribute() {
        return uniqueAttribute;
    }

    public void setUniqueAttribute(String uniqueAttribute) {
        this.uniqueAttribute = uniqueAttribute;
    }

    @Override
    public String toString() {
        // Puts quotes around useCaseId although it is an int, so 9001 prints as useCaseId='9001'.
        return "Digraph{" +
                "nodes=" + nodes +
                ", edges=" + edges +
                ", useCaseId='" + useCaseId + '\'' +
                ", uniqueAttribute='" + uniqueAttribute + '\'' +
                '}';
    }
}
