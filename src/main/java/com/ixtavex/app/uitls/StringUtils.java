/*
 * Escapes text so that it can go inside a hand-built JSON string literal.
 */
package com.ixtavex.app.uitls;

public class StringUtils {

    /**
     * 转义文本,以便放进手工拼接的 JSON 字符串值 ("..." 之间);null 视为空串
     */
    public static String JsonFormat(String s) {
        if (s == null) {
            return "";
        }
        // Sixteen extra chars of capacity for escapes; the builder still grows if the escapes need
        // more.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An unescaped quote or backslash would end or corrupt the literal; newline, CR and
            // tab get their short JSON escapes.
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // Other control characters below 0x20 become a backslash, u and four hex
                    // digits; e.g. char 0x01 becomes backslash, u, 0001.
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        // Characters at or above 0x20, including non-ASCII ones, are copied
                        // unchanged.
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
