/*
 * Holds one binding: a class name, its text value and whether it binds or unbinds. It is
 * package-private and shared by BindClassIQ and BindClassProvider.
 */
package cn.galrifen.gzs.jwzs.smack;

class BindEntry {
    String name;
    String value;
    BindType type;

    public String getName() {
        return name;
    }

    public void setType(BindType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BindType getType() {
        return type;
    }
}
