/*
 * Kinds of user account, each carrying a numeric code and a label. XML uses the constant name,
 * while SearchUser's parcel uses the ordinal.
 */
package cn.galrifen.gzs.jwzs.smack;

public enum UserType {

    normal("normal", 0),

    student("student", 1),

    teacher("teacher", 2),

    patriarch("patriarch", 3);

    private int code;
    private String label;

    private UserType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Returns null instead of throwing when the text is null or not an exact constant name. For
     * example, "Teacher" gives null.
     */
    public static UserType fromString(String code) {
        UserType result = null;
        try {
            result = UserType.valueOf(code);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * For each constant as declared, the code equals its ordinal (0 to 3), but the two are
     * separate values.
     */
    public int getCode() {
        return code;
    }


    /**
     * Returning name() keeps XML text equal to the constant name, which valueOf and fromString
     * parse back.
     */
    @Override
    public String toString() {
        return name();
    }
}
