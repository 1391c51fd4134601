package app.doclist;

import java.io.PrintStream;

// 功能：StringBuilder附加并打印的工具类，将int值追加到StringBuilder并输出到PrintStream

public final class StringPrinter {

    /**
     * 将int值追加到StringBuilder并输出当前内容
     *
     * @param sb 目标StringBuilder
     * @param value 要追加的int值
     * @param out 输出流（如System.out）
     */
    public static void appendAndPrint(StringBuilder sb, int value, PrintStream out) {
        // sb is changed in place and keeps the appended value; "n=" plus 5 prints "n=5".
        sb.append(value);
        out.println(sb.toString());
    }
}
