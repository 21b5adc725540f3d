/*
 * Pairs a public, mutable name with a private flag that only the constructor sets.
 */
package unnamed;

public final class ViewParams {

    private boolean flag;
    public String name;

    public ViewParams(String aName, boolean aFlag) {
        this.name = aName;
        this.flag = aFlag;
    }

}
