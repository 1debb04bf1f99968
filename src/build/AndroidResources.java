/*
 * Runs as one command-line step whose parts share the static args map: build fills it, and path
 * and extraPackages read it later, so parsing must come first. Compiled classes of kapt-generated
 * sources are deleted on every run, even when the rest is then skipped as up to date. The apk
 * doubles as the success marker. It is deleted before run and again if run throws, so a failed
 * pass leaves no apk to pass the next up-to-date check. run chains the AAR unpacking, XML
 * rewriting, stub apk, one aapt call and the per-package R classes, with work/R.txt linking the
 * last two steps.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * AAR/resources step of the Maven build (see shared BUILD.md, "AndroidResources.java").
 * Run: java AndroidResources.java self=.. aarFiles=.. work=.. classes=.. manifest=.. res=..
 *      framework=.. extraPackages=.. rOut=.. apk=.. kaptGenerated=..
 * Unpacks AARs (classes -> classes dir), rewrites their res/ for aapt v1, runs aapt once for
 * app + AAR resources, and writes one R.java per library package from its R.txt.
 */
public class AndroidResources {
    // aapt's harmless warnings about the stub's attr entries (0x01010647 lies beyond framework-res's attr count)
    static final Pattern STUB_WARNING = Pattern.compile("is beyond type entryCount|ResTable_typeSpec entry count inconsistent");
    /**
     * Filled once by build from key=value arguments, and a repeated key keeps its last value;
     * path, extraPackages and the kapt step all read it, so they only work after build's parsing
     * loop.
     */
    static Map<String, String> args = new HashMap<>();

    /**
     * Failure carries expected build errors, which print as one line and exit with status 1, while
     * any other exception leaves main with its stack trace and the JVM's non-zero exit.
     */
    public static void main(String[] argv) throws Exception {
        try {
            build(argv);
        } catch (Failure e) {
            System.err.println("AndroidResources: " + e.getMessage());
            System.exit(1);
        }
    }

    static void build(String[] argv) throws Exception {
        for (String a : argv) {
            // Splits at the first '=', so a value may itself contain '=': res=a=b gives key res
            // and value a=b.
            int eq = a.indexOf('=');
            if (eq < 0) fail("argument without '=': " + a);
            args.put(a.substring(0, eq), a.substring(eq + 1));
        }
        long start = System.currentTimeMillis();
        // Resolving these before the kapt cleanup makes a missing argument fail before any file is
        // deleted; path also makes them absolute and normalized, which unzip's startsWith check
        // relies on.
        Path aarFiles = path("aarFiles"), work = path("work"), apk = path("apk"), manifest = path("manifest"),
             res = path("res"), rOut = path("rOut");

        // (0) kapt leftovers from the previous build would make Dagger skip regenerating them (pitfall 7).
        Path kapt = Paths.get(args.getOrDefault("kaptGenerated", "/nonexistent"));
        // Their classes lie in the classes dir, beside the generated sources' paths.
        Path classesDir = Paths.get(args.get("classes"));
        // For each .java file under the kapt dir, e.g. a/b/Foo.java, the same relative path under
        // classes gives dir classes/a/b and base Foo.
        if (Files.isDirectory(kapt)) for (Path p : walk(kapt)) {
            String rel = kapt.relativize(p).toString();
            if (!rel.endsWith(".java")) continue;
            Path dir = classesDir.resolve(rel).getParent();
            String base = p.getFileName().toString().replace(".java", "");
            if (Files.isDirectory(dir)) for (Path c : walk(dir)) {
                String n = c.getFileName().toString();
                // walk also returns files in subdirectories, so the parent check limits deletion
                // to direct children of dir; the '$' prefix also removes nested and anonymous
                // classes such as Foo$1.class or Foo$Inner.class.
                if (c.getParent().equals(dir) && (n.equals(base + ".class") || n.startsWith(base + "$"))) Files.delete(c);
            }
        }

        // Only *.aar files directly in aarFiles, sorted by path, so unpack order and the later -S
        // order are the same on every run; a missing dir means no AARs.
        List<Path> aars = Files.isDirectory(aarFiles) ? list(aarFiles).stream()
                .filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()) : List.of();

        // Skip check: apk newer than every input.
        List<Path> inputs = new ArrayList<>(List.of(manifest, path("self")));
        inputs.addAll(aars);
        if (Files.isDirectory(aarFiles)) inputs.add(aarFiles); // catches removed AARs
        if (Files.isDirectory(res)) inputs.addAll(walk(res));  // dirs too: catches deleted files
        // The check needs both the apk and the rOut dir, so if either is missing everything is
        // rebuilt.
        if (Files.exists(apk) && Files.isDirectory(rOut)) {
            long apkTime = Files.getLastModifiedTime(apk).toMillis(), newest = 0;
            for (Path p : inputs) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
            // Example: an apk written at 1000 ms with the newest input at 990 ms is up to date; an
            // input touched at 1000 ms or later fails the strict test and rebuilds.
            if (apkTime > newest) { System.out.println("Android resources: up to date"); return; }
        }
        // Deleting first means a step that fails before aapt writes anything also leaves no apk
        // that a later run could take as current.
        Files.deleteIfExists(apk);
        try {
            run(aars, work, apk, manifest, res, rOut);
        } catch (Exception e) {
            Files.deleteIfExists(apk); // never leave a fresh apk behind after a failed step
            throw e;
        }
        System.out.printf("Android resources: %d AARs in %.1f s%n", aars.size(), (System.currentTimeMillis() - start) / 1000.0);
    }

    /**
     * Order matters: AARs must be unpacked before their res is rewritten, the stub apk must exist
     * before the main command names it with -I, and aapt must write work/R.txt before
     * writeLibraryRs reads it.
     */
    static void run(List<Path> aars, Path work, Path apk, Path manifest, Path res, Path rOut) throws Exception {
        Path classes = path("classes");
        Files.createDirectories(classes);
        // 1. Unpack each AAR and copy its classes into the classes dir.
        List<Path> aarDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            deleteTree(dir);
            unzip(aar, dir, name -> true);
            aarDirs.add(dir);
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs")))
                for (Path j : list(dir.resolve("libs")))
                    if (j.toString().endsWith(".jar") && !j.getFileName().toString().equals("lint.jar")) jars.add(j);
            // unzip replaces existing files, so a class found in several jars ends up as the copy
            // from the jar unpacked last, in sorted AAR order.
            for (Path j : jars)
                if (Files.exists(j))  // .kotlin_module files let kotlinc find top-level functions of the library
                    unzip(j, classes, n -> n.endsWith(".class") || n.matches("META-INF/[^/]+\\.kotlin_module"));
        }
        // 2. Rewrite AAR resources for aapt v1.
        rewriteResources(aarDirs);
        // 3. Stub package that defines android:lStar (API 31 attr, missing in the API 29 framework-res.apk).
        Path stubApk = buildStub(work.resolve("android-stub"));
        // 4. Main aapt run.
        deleteTree(rOut);
        // rOut was emptied just above, so R classes of library packages that are gone do not
        // linger; it is recreated here for aapt's -J.
        Files.createDirectories(rOut);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // -m makes aapt write the app's R.java under package dirs inside -J, and
        // --auto-add-overlay lets later -S dirs add resources the app's res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", path("framework").toString(), "-I", stubApk.toString(), "-S", res.toString()));
        // aapt gives earlier -S dirs precedence, so the app's res wins over an AAR resource of the
        // same name, and among AARs the one sorting first wins.
        for (Path d : aarDirs) if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        // --output-text-symbols writes R.txt into work; writeLibraryRs reads it as the table of
        // final ids.
        cmd.addAll(List.of("-J", rOut.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
        List<String> extra = extraPackages();
        // aapt then also writes an R.java for each listed package, joined with ':', e.g. [a.b,
        // c.d] gives a.b:c.d; writeLibraryRs skips these packages so aapt's classes stay.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        // Saved before running, so the command is on disk even when aapt fails; an argument with a
        // space is wrapped in single quotes, e.g. /x/my res becomes '/x/my res'.
        Files.writeString(work.resolve("aapt-command.txt"), cmd.stream()
                .map(s -> s.contains(" ") ? "'" + s + "'" : s).collect(Collectors.joining(" ")) + "\n");
        aapt(cmd);
        // 5. One R class per library package, holding its R.txt symbols with the final ids.
        String appPackage = manifestPackage(manifest);
        // appPackage is null when the manifest has no package attribute, and then no library
        // package matches it.
        writeLibraryRs(aarDirs, work.resolve("R.txt"), rOut, appPackage, extra);
    }

    // ---- 2. resource rewriting ----

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches a whole <macro> element, self-closed or with a body, together with the spaces, tabs
     * and one line break around it, so removing it leaves no blank line.
     */
    static final Pattern MACRO_ELEMENT = Pattern.compile("[ \\t]*<macro\\b[^>]*?(/>|>.*?</macro>)[ \\t]*\\r?\\n?", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * The lookahead matches <id only as a whole tag name, so tags such as <idle stay untouched.
     */
    static final Pattern ID_ELEMENT = Pattern.compile("<id(?=[\\s/>])");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    /**
     * Only a dimen whose text ends in '%' (spaces allowed); group 1 keeps the attributes and group
     * 2 the value with its spaces.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s[^>]*)>(\\s*[^<]*%\\s*)</dimen>");
    /**
     * Finds -vNN only at the end of a dir name or before '-': values-v31 gives 31,
     * drawable-night-v30 gives 30, values-v3x gives no match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?=-|$)");

    /**
     * The macros map spans every AAR, so a macro defined in one AAR's values is inlined into files
     * of any other.
     */
    static void rewriteResources(List<Path> aarDirs) throws IOException {
        List<Path> xmlFiles = new ArrayList<>();
        for (Path dir : aarDirs) {
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            for (Path sub : list(res)) {
                Matcher v = VERSION.matcher(sub.getFileName().toString());
                // aapt v1 knows resources up to API 29 only (e.g. material's dynamic colours in -v31).
                if (v.find() && Integer.parseInt(v.group(1)) >= 30) { deleteTree(sub); continue; }
                // Only regular .xml files are collected; other files under res, such as images,
                // stay as unpacked.
                for (Path f : walk(sub)) if (f.toString().endsWith(".xml") && Files.isRegularFile(f)) xmlFiles.add(f);
            }
        }
        // Macros are defined once (material) but used across files: collect all first, then inline.
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmlFiles)
            if (isValues(f)) {
                // Bodies are trimmed, and when a name is defined twice the definition read last
                // wins.
                Matcher m = MACRO.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        int changed = 0;
        for (Path f : xmlFiles) {
            // Macros are inlined in every file, values or not; non-values files then only get the
            // @id rewrite.
            String s = read(f), t = inlineMacros(s, macros, 0);
            if (isValues(f)) {
                // Definitions are removed only after this file's own references were inlined from
                // the map.
                t = MACRO_ELEMENT.matcher(t).replaceAll("");
                // <id name="x"/> becomes <item type="id" name="x"/>; the closing-tag replace is
                // plain text, so it changes every </id> in the file.
                t = ID_ELEMENT.matcher(t).replaceAll("<item type=\"id\"").replace("</id>", "</item>");
                // Opening <attr> tags naming an android: attr lose every format attribute, e.g.
                // <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>, and all other tags stay as they are.
                t = ATTR_TAG.matcher(t).replaceAll(r -> Matcher.quoteReplacement(r.group().contains("name=\"android:")
                        ? r.group().replaceAll("\\s+format=\"[^\"]*\"", "") : r.group()));
                // Example: <dimen name="x">50%</dimen> becomes <item type="dimen"
                // name="x">50%</item>.
                t = PERCENT_DIMEN.matcher(t).replaceAll("<item type=\"dimen\"$1>$2</item>");
            } else {
                // Only references right after a double quote change, e.g. layout_below="@id/title"
                // becomes layout_below="@+id/title".
                t = t.replace("\"@id/", "\"@+id/"); // aapt v1 rejects forward references to ids
            }
            // A file is written only when its text changed, so untouched files keep their
            // timestamps, and it is written in ISO-8859-1 to match read.
            if (!t.equals(s)) { Files.writeString(f, t, StandardCharsets.ISO_8859_1); changed++; }
        }
        System.out.printf("Android resources: rewrote %d of %d AAR XML files (%d macros)%n", changed, xmlFiles.size(), macros.size());
    }

    static String inlineMacros(String s, Map<String, String> macros, int depth) {
        if (depth > 10 || !s.contains("@macro/")) return s;
        String t = MACRO_REF.matcher(s).replaceAll(m -> {
            String v = macros.get(m.group(1));
            // An unknown name throws Failure out of the replacer, ending the build with this
            // message.
            if (v == null) fail("undefined macro " + m.group());
            // quoteReplacement keeps any $ or \ in a macro body literal instead of treating it as
            // a group reference.
            return Matcher.quoteReplacement(v);
        });
        return inlineMacros(t, macros, depth + 1); // macros may refer to macros
    }

    /**
     * Decides by the parent dir name: res/values/x.xml and res/values-night/x.xml count,
     * res/layout/x.xml and res/valuesx/x.xml do not.
     */
    static boolean isValues(Path f) {
        String dir = f.getParent().getFileName().toString();
        return dir.equals("values") || dir.startsWith("values-");
    }

    // ---- 3. the android:lStar stub ----

    static Path buildStub(Path dir) throws Exception {
        Path apk = dir.resolve("android-stub.apk");
        // An existing stub apk is reused without rebuilding; deleting the dir forces a new one.
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android.stub\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"),
                "<resources>\n  <attr name=\"lStar\" format=\"float\"/>\n</resources>\n");
        // public.xml pins lStar to the id given here, so every rebuild of the stub gives it the
        // same id.
        Files.writeString(dir.resolve("res/values/public.xml"),
                "<resources>\n  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        // -x: package id 0x01, so aapt merges it into the framework's package and finds android:lStar.
        aapt(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void aapt(List<String> cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor, so the child cannot
        // stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // Lines matching STUB_WARNING are dropped from what is printed; only the exit code decides
        // failure.
        String shown = out.lines().filter(l -> !STUB_WARNING.matcher(l).find()).collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        if (rc != 0) fail("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
    }

    // ---- 5. library R classes ----

    record Sym(String javaType, String type, String name, String value) {}

    /**
     * Each library symbol is looked up by type/name, e.g. color/primary, in the app's R.txt and
     * written with the id found there; for a key listed twice the app map keeps the last line.
     */
    static void writeLibraryRs(List<Path> aarDirs, Path appRTxt, Path rOut, String appPackage, List<String> extra) throws IOException {
        Map<String, Sym> app = new HashMap<>();
        for (Sym s : readRTxt(appRTxt)) app.put(s.type + "/" + s.name, s);
        // package -> symbols (several AARs may share a package)
        Map<String, LinkedHashMap<String, Sym>> byPackage = new TreeMap<>();
        for (Path dir : aarDirs) {
            Path rTxt = dir.resolve("R.txt"), man = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0 || !Files.exists(man)) continue;
            String pkg = manifestPackage(man);
            // The app's own package and the extra packages are skipped because aapt writes R.java
            // for those itself.
            if (pkg == null || pkg.equals(appPackage) || extra.contains(pkg)) continue;
            LinkedHashMap<String, Sym> syms = byPackage.computeIfAbsent(pkg, k -> new LinkedHashMap<>());
            // putIfAbsent keeps the first AAR's line when several AARs of one package declare a
            // symbol, and LinkedHashMap keeps R.txt order within each type.
            for (Sym s : readRTxt(rTxt)) syms.putIfAbsent(s.type + "/" + s.name, s);
        }
        int missing = 0;
        for (var e : byPackage.entrySet()) {
            // A TreeMap, so the nested classes come out sorted by type name, e.g. attr before
            // color before id.
            Map<String, List<String>> byType = new TreeMap<>();
            for (Sym lib : e.getValue().values()) {
                Sym s = app.get(lib.type + "/" + lib.name);
                if (s == null) { missing++; s = placeholder(lib); }
                // Arrays lose the space after '{' and before '}', e.g. { 0x7f010001, 0x7f010002 }
                // is written as {0x7f010001, 0x7f010002}.
                boolean array = s.javaType.equals("int[]");
                byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add("    public static final " + s.javaType + " " + s.name
                        + " = " + (array ? s.value.replace("{ ", "{").replace(" }", "}") : s.value) + ";");
            }
            StringBuilder b = new StringBuilder("/* Generated by AndroidResources.java from R.txt. */\npackage "
                    + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
            byType.forEach((type, lines) -> b.append("  public static final class ").append(type)
                    .append(" {\n    private ").append(type).append("() {}\n").append(String.join("\n", lines)).append("\n  }\n"));
            b.append("}\n");
            // The path follows the package, e.g. a.b.c gives rOut/a/b/c/R.java.
            Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b);
        }
        System.out.printf("Android resources: %d library R classes%s%n", byPackage.size(),
                missing > 0 ? ", " + missing + " symbols not in the app R.txt (framework ids kept, others 0)" : "");
    }

    /** A symbol aapt did not produce (e.g. only in a deleted -v30+ dir, or from another dependency version):
     *  framework ids and styleable indices are kept, other ids become 0, so library code still links. */
    static Sym placeholder(Sym lib) {
        // In an int[] each hex id is kept when isFramework holds and becomes 0 otherwise, e.g. {
        // 0x0101000e, 0x7f040001 } becomes { 0x0101000e, 0 }; a scalar styleable value is an index
        // and is kept, and other scalars keep framework ids and become 0 otherwise.
        String v = lib.javaType.equals("int[]")
                ? Pattern.compile("0x[0-9a-fA-F]+").matcher(lib.value).replaceAll(m -> isFramework(m.group()) ? m.group() : "0")
                : lib.type.equals("styleable") || isFramework(lib.value) ? lib.value : "0";
        return new Sym(lib.javaType, lib.type, lib.name, v);
    }

    static boolean isFramework(String hex) {
        // The top byte of an id is its package: 0x01010000 >>> 24 is 1 and counts as framework,
        // 0x7f010000 >>> 24 is 0x7f and does not; Long avoids overflow for ids above 0x7fffffff,
        // and a value without 0x is never framework.
        return hex.startsWith("0x") && (Long.parseLong(hex.substring(2), 16) >>> 24) == 1;
    }

    static List<Sym> readRTxt(Path f) throws IOException {
        List<Sym> out = new ArrayList<>();
        for (String line : Files.readAllLines(f)) {
            // The limit of 4 keeps the whole array value in the fourth field: int[] styleable View
            // { 0x1, 0x2 } gives int[], styleable, View and { 0x1, 0x2 }; lines with fewer fields
            // are ignored.
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4) out.add(new Sym(p[0], p[1], p[2], p[3].trim()));
        }
        return out;
    }

    /**
     * Looks for package= only inside the opening <manifest> tag, across line breaks.
     */
    static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    static String manifestPackage(Path manifest) throws IOException {
        // Comments are stripped first, so a commented-out manifest or package attribute is not
        // picked up.
        Matcher m = PACKAGE.matcher(read(manifest).replaceAll("(?s)<!--.*?-->", ""));
        return m.find() ? m.group(1) : null;
    }

    // ---- helpers ----

    static List<String> extraPackages() {
        // Splits on any run of commas, colons or whitespace and drops empty pieces, e.g. "a.b,
        // c.d" gives [a.b, c.d]; with the key unset the list is empty.
        return Arrays.stream(args.getOrDefault("extraPackages", "").split("[,:\\s]+"))
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    static Path path(String key) {
        String v = args.get(key);
        // An absent or empty value fails with the key's name.
        if (v == null || v.isEmpty()) fail("missing argument " + key + "=");
        // The value is made absolute and normalized, e.g. res=./app/../res gives <working
        // dir>/res.
        return Paths.get(v).toAbsolutePath().normalize();
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> want) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped, because the createDirectories call below makes
                // parents as files need them.
                if (e.isDirectory() || !want.test(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // After normalize, a name such as ../x resolves outside dest, and this check
                // rejects it with an IOException naming the zip.
                if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes, replacing any existing file.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ISO-8859-1 maps bytes 1:1, so any file encoding survives the (ASCII-only) rewrites unchanged.
    static String read(Path f) throws IOException { return Files.readString(f, StandardCharsets.ISO_8859_1); }

    static List<Path> list(Path dir) throws IOException {
        // Sorted, so callers that iterate get the same order on every run.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static List<Path> walk(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.collect(Collectors.toList()); }
    }

    /**
     * walk lists a dir before its contents, so reversing puts each file before its dir and every
     * dir is empty when deleted; a missing dir does nothing.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        List<Path> all = walk(dir);
        Collections.reverse(all);
        for (Path p : all) Files.delete(p);
    }

    /**
     * Unchecked, so lambdas such as inlineMacros' replacer can throw it, and main tells it apart
     * from other errors.
     */
    static class Failure extends RuntimeException { Failure(String m) { super(m); } }

    /**
     * Always throws, so callers such as path never go on with a missing value after it.
     */
    static void fail(String msg) { throw new Failure(msg); }
}
