/*
 * Rewrites compiled classes under the directory given as the first argument so that
 * support-library class names become their AndroidX names. main collects every .class file, and
 * rewrite copies each class's constant pool entry by entry, changing only the text entries. While
 * doing so it gathers every support name that still remains. Class files are written back only
 * when something changed. At the end, main fails with the leftover names unless each is a class
 * that exists in the tree itself.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/** Renames the old support-library class names in compiled classes to their AndroidX names (what Jetifier does). */
public class Jetify {
    /**
     * Each pair is applied with String.replace to the whole text, so it also matches inside longer
     * names. For example, "Landroid/support/v7/widget/RecyclerView$Adapter;" becomes
     * "Landroidx/recyclerview/widget/RecyclerView$Adapter;".
     */
    static final String[][] MAP = {
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/StaggeredGridLayoutManager", "androidx/recyclerview/widget/StaggeredGridLayoutManager"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        List<Path> files = new ArrayList<>();
        Files.walk(root).filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        Set<String> missing = new TreeSet<>();
        for (Path f : files) {
            byte[] out;
            // Reading past the end of a truncated class file surfaces with that file's path
            // attached.
            try { out = rewrite(Files.readAllBytes(f), missing); } catch (EOFException e) { throw new IOException(f.toString(), e); }
            if (out != null) Files.write(f, out);
        }
        // A leftover support name is acceptable when its class file is found under the same root.
        missing.removeIf(c -> Files.exists(root.resolve(c + ".class")));
        if (!missing.isEmpty()) throw new IllegalStateException("support classes left: " + missing);
    }

    static byte[] rewrite(byte[] b, Set<String> missing) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The magic number and then the minor and major version are copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The pool count is one more than the number of slots, because the slots are numbered from
        // 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            // Tag 1 is text in modified UTF-8 with a two-byte length, which is the format readUTF
            // and writeUTF use.
            if (tag == 1) {
                String s = in.readUTF(), t = s;
                for (String[] m : MAP) t = t.replace(m[0], m[1]);
                changed |= !t.equals(s);
                // Support names that MAP does not cover are recorded even when this file ends up
                // unchanged.
                java.util.regex.Matcher r = java.util.regex.Pattern.compile("android/support/[\\w/$]+").matcher(t);
                while (r.find()) missing.add(r.group());
                out.writeUTF(t);
            } else if (tag == 5 || tag == 6) {
                out.writeLong(in.readLong());
                // Long and double entries take two slots, so the next index is skipped.
                i++;
            } else {
                // Fixed body sizes: 4 bytes for integer, float, field, method and interface-method
                // references, name-and-type and the two dynamic kinds; 3 for method handles; 2 for
                // all other tags.
                int n = tag == 3 || tag == 4 || tag == 9 || tag == 10 || tag == 11 || tag == 12 || tag == 17 || tag == 18 ? 4
                        : tag == 15 ? 3 : 2;
                byte[] raw = new byte[n];
                in.readFully(raw);
                out.write(raw);
            }
        }
        if (!changed) return null;
        // Everything after the pool refers to entries by index. Count and order are kept, so the
        // rest is copied byte for byte even if the text lengths changed.
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        out.write(rest);
        return bytes.toByteArray();
    }
}
