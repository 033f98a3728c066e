/*
 * Stand-in of the host platform's tree node: an id and a long number.
 */
package kd.bos.entity.tree;

public class TreeNode {

    private String id;

    private String longNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }
}
