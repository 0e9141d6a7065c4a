package com.cyvelix.model;

/**
 * Generic holder for a single string value.
 *
 */
public class ValueHolder {
    /**
     * May be null, since the constructor and setter accept null unchanged.
     */
    private String value;

    /**
     * Creates a holder with the given value
     */
    public ValueHolder(String value) {
        this.value = value;
    }

    /**
     * Get the current value.
     *
     * @return value or null if not set
     */
    public String getValue() {
        return value;
    }


    /**
     * Set the value
     *
     * @param value value to set
     */
    public void setValue(String value) {
        this.value = value;
    }
}
