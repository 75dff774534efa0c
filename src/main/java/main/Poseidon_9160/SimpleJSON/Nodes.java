/*
 * Holds one node of a Digraph: its id, which Edges refer to as source and target, a title and a
 * Property object, all set with no checks; toString embeds the Property's own toString.
 */
package main.Poseidon_9160.SimpleJSON;

public class Nodes {
    private String id;
    private String title;
    private Property property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    @Override
    public String toString() {
        return "Nodes{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", property=" + property +
                '}';
    }
}
