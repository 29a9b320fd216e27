// Stand-in for an R8-renamed value holder of unknown origin (not served).
package holders;

public class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
