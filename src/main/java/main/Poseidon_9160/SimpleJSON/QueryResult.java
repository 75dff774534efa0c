/*
 * Holds one row of SimpleJSON's use-case step query, with one field per copied column and the
 * column's digits kept in each field name. getResultListQuery fills every field through the
 * setters, and main reads them back to build node, edge and property objects. Equality and hashing
 * cover all twelve fields, so two rows with identical column values compare equal and collapse to
 * one entry in a HashSet or as a HashMap key.
 */
package main.Poseidon_9160.SimpleJSON;

import java.util.Objects;

public class QueryResult {

    /**
     * The only numeric field. It is a boxed Integer, so it can be null, though getResultListQuery
     * always sets it from Integer.parseInt; main unboxes it into Property's int useCaseId.
     */
    private Integer bdiAttrib440;
    /**
     * getResultListQuery fills every String field with String.valueOf of the map value, so a SQL
     * NULL arrives as the four-character text "null" rather than a Java null; main's test on
     * bdiAttrib1018 depends on that.
     */
    private String bdiAttrib443;
    private String bdiAttrib939;
    private String bdiAttrib938;
    private String bdiAttrib951;
    private String bdiAttrib956;
    private String bdiAttrib454;
    private String bdiAttrib459;
    /**
     * Comma-separated predecessor ids read by main. Each entry becomes one edge whose target is
     * bdiAttrib938, so "4,7" yields the edges 4→id and 7→id.
     */
    private String bdiAttrib1018;
    private String bdiAttrib567;
    private String bdiAttrib568;
    private String bdiAttrib569;

    public String getBdiAttrib567() {
        return bdiAttrib567;
    }

    public void setBdiAttrib567(String bdiAttrib567) {
        this.bdiAttrib567 = bdiAttrib567;
    }

    public String getBdiAttrib568() {
        return bdiAttrib568;
    }

    public void setBdiAttrib568(String bdiAttrib568) {
        this.bdiAttrib568 = bdiAttrib568;
    }

    public String getBdiAttrib569() {
        return bdiAttrib569;
    }

    public void setBdiAttrib569(String bdiAttrib569) {
        this.bdiAttrib569 = bdiAttrib569;
    }

    public Integer getBdiAttrib440() {
        return bdiAttrib440;
    }

    public void setBdiAttrib440(Integer bdiAttrib440) {
        this.bdiAttrib440 = bdiAttrib440;
    }

    public String getBdiAttrib443() {
        return bdiAttrib443;
    }

    public void setBdiAttrib443(String bdiAttrib443) {
        this.bdiAttrib443 = bdiAttrib443;
    }

    public String getBdiAttrib939() {
        return bdiAttrib939;
    }

    public void setBdiAttrib939(String bdiAttrib939) {
        this.bdiAttrib939 = bdiAttrib939;
    }

    public String getBdiAttrib938() {
        return bdiAttrib938;
    }

    public void setBdiAttrib938(String bdiAttrib938) {
        this.bdiAttrib938 = bdiAttrib938;
    }

    public String getBdiAttrib951() {
        return bdiAttrib951;
    }

    public void setBdiAttrib951(String bdiAttrib951) {
        this.bdiAttrib951 = bdiAttrib951;
    }

    public String getBdiAttrib956() {
        return bdiAttrib956;
    }

    public void setBdiAttrib956(String bdiAttrib956) {
        this.bdiAttrib956 = bdiAttrib956;
    }

    public String getBdiAttrib454() {
        return bdiAttrib454;
    }

    public void setBdiAttrib454(String bdiAttrib454) {
        this.bdiAttrib454 = bdiAttrib454;
    }

    public String getBdiAttrib459() {
        return bdiAttrib459;
    }

    public void setBdiAttrib459(String bdiAttrib459) {
        this.bdiAttrib459 = bdiAttrib459;
    }

    public String getBdiAttrib1018() {
        return bdiAttrib1018;
    }

    public void setBdiAttrib1018(String bdiAttrib1018) {
        this.bdiAttrib1018 = bdiAttrib1018;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QueryResult that = (QueryResult) o;
        return Objects.equals(bdiAttrib440, that.bdiAttrib440) &&
                Objects.equals(bdiAttrib443, that.bdiAttrib443) &&
                Objects.equals(bdiAttrib939, that.bdiAttrib939) &&
                Objects.equals(bdiAttrib938, that.bdiAttrib938) &&
                Objects.equals(bdiAttrib951, that.bdiAttrib951) &&
                Objects.equals(bdiAttrib956, that.bdiAttrib956) &&
                Objects.equals(bdiAttrib454, that.bdiAttrib454) &&
                Objects.equals(bdiAttrib459, that.bdiAttrib459) &&
                Objects.equals(bdiAttrib1018, that.bdiAttrib1018) &&
                Objects.equals(bdiAttrib567, that.bdiAttrib567) &&
                Objects.equals(bdiAttrib568, that.bdiAttrib568) &&
                Objects.equals(bdiAttrib569, that.bdiAttrib569);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bdiAttrib440, bdiAttrib443, bdiAttrib939, bdiAttrib938, bdiAttrib951, bdiAttrib956, bdiAttrib454, bdiAttrib459, bdiAttrib1018, bdiAttrib567, bdiAttrib568, bdiAttrib569);
    }


    @Override
    public String toString() {
        return "QueryResult{" +
                "bdiAttrib440=" + bdiAttrib440 +
                ", bdiAttrib443='" + bdiAttrib443 + '\'' +
                ", bdiAttrib939='" + bdiAttrib939 + '\'' +
                ", bdiAttrib938='" + bdiAttrib938 + '\'' +
                ", bdiAttrib951='" + bdiAttrib951 + '\'' +
                ", bdiAttrib956='" + bdiAttrib956 + '\'' +
                ", bdiAttrib454='" + bdiAttrib454 + '\'' +
                ", bdiAttrib459='" + bdiAttrib459 + '\'' +
                ", bdiAttrib1018='" + bdiAttrib1018 + '\'' +
                ", bdiAttrib567='" + bdiAttrib567 + '\'' +
                ", bdiAttrib568='" + bdiAttrib568 + '\'' +
                ", bdiAttrib569='" + bdiAttrib569 + '\'' +
                '}';
    }
}
