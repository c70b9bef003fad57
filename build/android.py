#!/usr/bin/env python3
"""Maven's generate-sources step: unpacks the AARs listed in target/aars.txt (classes into
target/classes), links the app's and the libraries' resources with aapt into target/app.ap_,
writes the R classes of the app and of each library package, and Robolectric's test config."""
import os, re, shutil, subprocess, zipfile

T = os.path.abspath("target")
GEN = os.path.join(T, "generated-sources", "r")
PKG = "com.sunapp.learnlanguage"
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")


def fix_res(res):
    """Text fixes for what aapt v1 rejects in these AARs."""
    for d, _, files in os.walk(res):
        kind = os.path.basename(d)
        for f in files:
            p = os.path.join(d, f)
            if not f.endswith(".xml"):
                continue
            with open(p, encoding="utf-8") as fh:
                s = t = fh.read()
            if kind.startswith("values"):
                t = re.sub(r"<id\s+name=", '<item type="id" name=', t)
                t = t.replace("</id>", "</item>")
                t = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                           lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), t)
            if kind.startswith("layout"):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(t)


def read_symbols(path):
    """R.txt lines 'int[] styleable Name { ... }' -> {(type, name): (kind, value)}."""
    out = {}
    with open(path) as fh:
        for line in fh:
            if line.strip():
                kind, typ, name, value = line.split(None, 3)
                out[(typ, name)] = (kind, value.strip())
    return out


def main():
    shutil.rmtree(os.path.join(T, "aar"), ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    with open(os.path.join(T, "aars.txt")) as fh:
        aars = [a for a in fh.read().strip().split(os.pathsep) if a]
    libs = []
    for aar in aars:
        d = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in sorted(os.listdir(os.path.join(d, "libs")))]
        for j in jars:
            if j.endswith(".jar") and os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(os.path.join(T, "classes"))
        if os.path.isdir(os.path.join(d, "res")):
            fix_res(os.path.join(d, "res"))
        libs.append(d)

    cmd = ["aapt", "package", "-f", "-m", "-M", MANIFEST, "-S", "src/main/res"]
    for d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    cmd += ["--auto-add-overlay", "-A", "src/main/assets",
            "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-J", GEN, "-F", os.path.join(T, "app.ap_"), "--output-text-symbols", T]
    subprocess.run(cmd, check=True)

    # One R per library package, with the app's ids for the names that library declares.
    app = read_symbols(os.path.join(T, "R.txt"))
    packages = {}
    for d in libs:
        rtxt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not (os.path.isfile(rtxt) and os.path.isfile(man)):
            continue
        with open(man, encoding="utf-8") as fh:
            pkg = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if pkg != PKG:
            packages.setdefault(pkg, set()).update(k for k in read_symbols(rtxt) if k in app)
    for pkg, keys in packages.items():
        lines = ["package %s;" % pkg, "", "public final class R {"]
        for typ in sorted({t for t, _ in keys}):
            lines.append("  public static final class %s {" % typ)
            for t, name in sorted(keys):
                if t == typ:
                    kind, value = app[(t, name)]
                    lines.append("    public static final %s %s = %s;" % (kind, name, value))
            lines.append("  }")
        lines.append("}")
        out = os.path.join(GEN, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as fh:
            fh.write("\n".join(lines) + "\n")

    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                 % (MANIFEST, os.path.join(T, "app.ap_"), PKG))


main()
