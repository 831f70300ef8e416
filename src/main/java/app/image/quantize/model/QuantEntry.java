/*
 * Holds a mutable record of an integer id, a count, a weight and a label, readable and replaceable
 * through plain getters and setters, with no validation.
 */
package app.image.quantize.model;

public class QuantEntry {
    public int id;
    public String label;
    public int weight;
    public int count;

    /**
     * Arguments come as id, count, weight, label, which is not the order the fields are declared
     * in.
     */
    public QuantEntry(int id, int count, int weight, String label) {
        this.id = id;
        this.count = count;
        this.weight = weight;
        this.label = label;
    }

    public int getWeight() {
        return weight;
    }

    public int getCount() {
        return count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
