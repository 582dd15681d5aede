package com.welbeno.drawinggirlsketchstepbystep.paint.path;

/**
 * Reads SVG path data for PathParser: index is the next character to read; numbers and flags
 * may be separated by whitespace or commas, or by nothing where a sign or a second dot starts the
 * next number.
 */
public class PathDataReader {
    private final String data;
    public int index;

    public PathDataReader(String data, int index) {
        this.data = data;
        this.index = index;
    }

    public void skipWhitespace() {
        while (index < data.length() && (Character.isWhitespace(data.charAt(index)) || data.charAt(index) == ',')) {
            index++;
        }
    }

    public void advance() {
        index++;
    }

    public float readFloat() {
        skipWhitespace();
        int start = index;
        if (index < data.length() && (data.charAt(index) == '-' || data.charAt(index) == '+')) {
            index++;
        }
        boolean dot = false;
        while (index < data.length()) {
            char c = data.charAt(index);
            if (c == '.' && !dot) {
                dot = true;
            } else if (c == 'e' || c == 'E') {
                if (index + 1 < data.length() && (data.charAt(index + 1) == '-' || data.charAt(index + 1) == '+')) {
                    index++;
                }
            } else if (c < '0' || c > '9') {
                break;
            }
            index++;
        }
        float value = Float.parseFloat(data.substring(start, index));
        skipWhitespace();
        return value;
    }

    // Arc flags are single digits and may be written without a separator ("a5 5 0 01 10 0").
    public int readFlag() {
        skipWhitespace();
        int flag = data.charAt(index) == '1' ? 1 : 0;
        index++;
        skipWhitespace();
        return flag;
    }
}
