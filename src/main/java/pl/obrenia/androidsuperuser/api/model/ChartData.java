/*
 * A value object pairing a float value with a text label for one chart point. Equality and hashing
 * use both fields, so two points with the same number but different labels are distinct.
 */
package pl.obrenia.androidsuperuser.api.model;

import com.google.common.base.Objects;

public class ChartData {
    private final float value;

    private final String label;

    public ChartData(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChartData)) return false;
        ChartData other = (ChartData) o;
        // Objects.equal boxes the float, so the comparison follows Float.equals: NaN equals NaN,
        // and 0.0f differs from -0.0f.
        return Objects.equal(value, other.value)
                && Objects.equal(label, other.label);
    }

    @Override public int hashCode() {
        return Objects.hashCode(value
                , label
        );
    }
}
