package com.welbeno.drawinggirlsketchstepbystep.paint.path;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.regex.Pattern;

public class PathParser {
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[\\s,]*");
    private static final RectF arcRect = new RectF();
    private static final Matrix transformMatrix = new Matrix();
    private static final Matrix inverseMatrix = new Matrix();

    private static float vectorAngle(float u1, float u2, float v1, float v2) {
        return ((float) Math.toDegrees(Math.atan2(u1, u2) - Math.atan2(v1, v2))) % 360.0f;
    }

    public static Path parsePath(String str) {
        int length = str.length();
        PathDataReader reader = new PathDataReader(str, 0);
        reader.skipWhitespace();
        Path path = new Path();
        char c = '\u0000';
        float curX = 0.0f;
        float curY = 0.0f;
        float startY = 0.0f;
        float startX = 0.0f;
        float ctrlX = 0.0f;
        float ctrlY = 0.0f;
        while (reader.index < length) {
            char nextChar = str.charAt(reader.index);
            char nextCommand;
            boolean isNumber = (nextChar >= '0' && nextChar <= '9') || nextChar == '-' || nextChar == '+' || nextChar == '.';
            if (isNumber && (c == 'm' || c == 'M')) {
                // coordinates repeated after a moveto are drawn as lineto
                nextCommand = c;
                c--;
            } else {
                if (!isNumber || "lhvcsqta".indexOf(Character.toLowerCase(c)) < 0) {
                    reader.advance();
                    c = nextChar;
                }
                nextCommand = c;
            }
            boolean keepControlPoint = true;
            switch (c) {
                case 'A':
                case 'a': {
                    float radiusX = reader.readFloat();
                    float radiusY = reader.readFloat();
                    float rotation = reader.readFloat();
                    int largeArcFlag = reader.readFlag();
                    int sweepFlag = reader.readFlag();
                    float endX = reader.readFloat();
                    float endY = reader.readFloat();
                    if (c == 'a') {
                        endX += curX;
                        endY += curY;
                    }
                    addArc(path, curX, curY, endX, endY, radiusX, radiusY, rotation, largeArcFlag, sweepFlag);
                    curX = endX;
                    curY = endY;
                    keepControlPoint = false;
                    break;
                }
                case 'C':
                case 'c': {
                    float x1 = reader.readFloat();
                    float y1 = reader.readFloat();
                    ctrlX = reader.readFloat();
                    ctrlY = reader.readFloat();
                    float x = reader.readFloat();
                    float y = reader.readFloat();
                    if (c == 'c') {
                        x1 += curX;
                        ctrlX += curX;
                        x += curX;
                        y1 += curY;
                        ctrlY += curY;
                        y += curY;
                    }
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    curX = x;
                    curY = y;
                    break;
                }
                case 'H':
                case 'h': {
                    float x = reader.readFloat();
                    if (c == 'h') {
                        path.rLineTo(x, 0.0f);
                        curX += x;
                    } else {
                        path.lineTo(x, curY);
                        curX = x;
                    }
                    keepControlPoint = false;
                    break;
                }
                case 'L':
                case 'l': {
                    float x = reader.readFloat();
                    float y = reader.readFloat();
                    if (c == 'l') {
                        path.rLineTo(x, y);
                        curX += x;
                        curY += y;
                    } else {
                        path.lineTo(x, y);
                        curX = x;
                        curY = y;
                    }
                    keepControlPoint = false;
                    break;
                }
                case 'M':
                case 'm': {
                    float x = reader.readFloat();
                    float y = reader.readFloat();
                    if (c == 'm') {
                        startX = curX + x;
                        startY = curY + y;
                        path.rMoveTo(x, y);
                        curX += x;
                        curY += y;
                    } else {
                        path.moveTo(x, y);
                        curX = x;
                        startX = curX;
                        curY = y;
                        startY = curY;
                    }
                    keepControlPoint = false;
                    break;
                }
                case 'Q':
                case 'S':
                case 'q':
                case 's': {
                    float x1 = reader.readFloat();
                    float y1 = reader.readFloat();
                    float x = reader.readFloat();
                    float y = reader.readFloat();
                    if (Character.isLowerCase(c)) {
                        x1 += curX;
                        x += curX;
                        y1 += curY;
                        y += curY;
                    }
                    if (Character.toLowerCase(c) == 'q') {
                        path.quadTo(x1, y1, x, y);
                    } else {
                        // drawn as a cubic whose first control point mirrors the previous one
                        path.cubicTo((curX * 2.0f) - ctrlX, (curY * 2.0f) - ctrlY, x1, y1, x, y);
                    }
                    ctrlX = x1;
                    ctrlY = y1;
                    curX = x;
                    curY = y;
                    break;
                }
                case 'T':
                case 't': {
                    float x = reader.readFloat();
                    float y = reader.readFloat();
                    if (c == 't') {
                        x += curX;
                        y += curY;
                    }
                    // a quadratic whose control point mirrors the previous one
                    ctrlX = (curX * 2.0f) - ctrlX;
                    ctrlY = (curY * 2.0f) - ctrlY;
                    path.quadTo(ctrlX, ctrlY, x, y);
                    curX = x;
                    curY = y;
                    break;
                }
                case 'V':
                case 'v': {
                    float y = reader.readFloat();
                    if (c == 'v') {
                        path.rLineTo(0.0f, y);
                        curY += y;
                    } else {
                        path.lineTo(curX, y);
                        curY = y;
                    }
                    keepControlPoint = false;
                    break;
                }
                case 'Z':
                case 'z':
                    path.close();
                    path.moveTo(startX, startY);
                    curY = startY;
                    ctrlY = curY;
                    curX = startX;
                    ctrlX = curX;
                    break;
                default:
                    reader.advance();
                    keepControlPoint = false;
                    break;
            }
            if (!keepControlPoint) {
                ctrlX = curX;
                ctrlY = curY;
            }
            reader.skipWhitespace();
            c = nextCommand;
        }
        return path;
    }

    private static void addArc(Path path, float x0, float y0, float x, float y, float radiusX, float radiusY, float rotation, int largeArcFlag, int sweepFlag) {
        if (radiusX == 0.0f || radiusY == 0.0f) {
            path.lineTo(x, y);
        } else if (x != x0 || y != y0) {
            float rx = Math.abs(radiusX);
            float ry = Math.abs(radiusY);
            double radians = 3.1415927f * rotation / 180.0f;
            float sin = (float) Math.sin(radians);
            float cos = (float) Math.cos(radians);
            float halfDx = (x0 - x) / 2.0f;
            float halfDy = (y0 - y) / 2.0f;
            // start point relative to the chord midpoint, in the ellipse's rotated frame
            float x1p = cos * halfDx + sin * halfDy;
            float y1p = -sin * halfDx + halfDy * cos;
            float x1pSq = x1p * x1p;
            float y1pSq = y1p * y1p;
            float rxSq = rx * rx;
            float rySq = ry * ry;
            float radiiCheck = (x1pSq / rxSq + y1pSq / rySq) * 1.001f;
            if (radiiCheck > 1.0f) {
                // radii too small to reach the end point: scale them up
                float scale = (float) Math.sqrt(radiiCheck);
                rx *= scale;
                ry *= scale;
                rxSq = rx * rx;
                rySq = ry * ry;
            }
            float rxSqY = rxSq * y1pSq;
            float rySqX = rySq * x1pSq;
            float coef = (float) Math.sqrt((rxSq * rySq - rxSqY - rySqX) / (rxSqY + rySqX)) * (largeArcFlag == sweepFlag ? -1 : 1);
            float cxp = coef * rx * y1p / ry;
            float cyp = -coef * ry * x1p / rx;
            float centerX = cos * cxp - sin * cyp + (x0 + x) / 2.0f;
            float centerY = sin * cxp + cos * cyp + (y0 + y) / 2.0f;
            float ux = (x1p - cxp) / rx;
            float uy = (y1p - cyp) / ry;
            float startAngle = vectorAngle(1.0f, 0.0f, ux, uy);
            float sweepAngle = vectorAngle(ux, uy, (-x1p - cxp) / rx, (-y1p - cyp) / ry);
            if (sweepFlag == 0 && sweepAngle > 0.0f) {
                sweepAngle -= 360.0f;
            } else if (sweepFlag != 0 && sweepAngle < 0.0f) {
                sweepAngle += 360.0f;
            }
            if (rotation % 360.0f == 0.0f) {
                arcRect.set(centerX - rx, centerY - ry, centerX + rx, centerY + ry);
                path.arcTo(arcRect, startAngle, sweepAngle);
                return;
            }
            arcRect.set(-rx, -ry, rx, ry);
            transformMatrix.reset();
            transformMatrix.postRotate(rotation);
            transformMatrix.postTranslate(centerX, centerY);
            transformMatrix.invert(inverseMatrix);
            path.transform(inverseMatrix);
            path.arcTo(arcRect, startAngle, sweepAngle);
            path.transform(transformMatrix);
        }
    }
}
