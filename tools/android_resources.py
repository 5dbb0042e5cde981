#!/usr/bin/env python3
"""The Android part of the build, run by the pom in generate-sources (there is no Android SDK here).

  android_resources.py BASEDIR FRAMEWORK_APK APP_PACKAGES MAIN_AARS ALL_AARS

- unpacks each AAR into target/aar/<name>: its classes go into target/classes (test-only AARs into
  target/test-classes); the jars built on android.support go to target/aar/support for the pom's jarjar step;
- patches the AAR resources that Debian's aapt 1 cannot read (aapt2-only syntax);
- links src/main/res, the AAR resources (in the list's order) and src/main/assets with aapt into
  target/resources.ap_ and writes R for the app's packages (target/generated-sources/r);
- writes each AAR's R from its R.txt with the ids of the linked app;
- writes com/android/tools/test_config.properties so that Robolectric finds the manifest and resources.
A checksum of the inputs lets the step skip when nothing changed.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

SUPPORT_JARS = ("dagger-android-support", "picasso", "leakcanary-android")

base, framework, app_packages, main_aars, all_aars = sys.argv[1:6]
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
r_dir = os.path.join(target, "generated-sources", "r")
symbols = os.path.join(target, "r-symbols")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
res = os.path.join(base, "src", "main", "res")
assets = os.path.join(base, "src", "main", "assets")
apk = os.path.join(target, "resources.ap_")
test_config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")

main_list = [a for a in main_aars.split(os.pathsep) if a]
test_only = [a for a in all_aars.split(os.pathsep) if a and a not in main_list]


def checksum():
    h = hashlib.sha256()
    h.update(open(__file__, "rb").read())
    h.update("\n".join([framework, app_packages] + main_list + test_only).encode())
    for root in (res, assets, manifest):
        paths = [root] if os.path.isfile(root) else sorted(
            os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs)
        for p in paths:
            h.update(p.encode())
            h.update(open(p, "rb").read())
    return h.hexdigest()


stamp = os.path.join(aar_dir, "stamp")
marker = os.path.join(classes, "androidx", "core", "content", "ContextCompat.class")
digest = checksum()
if (os.path.exists(stamp) and open(stamp).read() == digest and os.path.exists(marker)
        and os.path.exists(apk) and os.path.exists(test_config)):
    print("android resources: up to date")
    sys.exit(0)

shutil.rmtree(aar_dir, ignore_errors=True)
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(os.path.join(aar_dir, "support"))
os.makedirs(r_dir)
os.makedirs(symbols, exist_ok=True)


def artifact(path):
    # .../<group path>/<artifactId>/<version>/<artifactId>-<version>.aar
    return os.path.basename(os.path.dirname(os.path.dirname(path)))


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if not n.endswith("/") and not n.startswith("META-INF/MANIFEST"):
                z.extract(n, dest)


def patch_resources(res_dir):
    """Rewrites the aapt2-only syntax of an AAR's resources into what aapt 1 reads."""
    for d, _, fs in os.walk(res_dir):
        for f in fs:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            text = open(p, encoding="utf-8").read()
            new = text
            if os.path.basename(d).startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            elif os.path.basename(d).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


res_dirs, r_txts = [], []
for aar in main_list + test_only:
    name = artifact(aar)
    dest = os.path.join(aar_dir, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        if name in SUPPORT_JARS and jar.endswith("classes.jar"):
            shutil.copy(jar, os.path.join(aar_dir, "support", name + ".jar"))
        else:
            unpack_jar(jar, test_classes if aar in test_only else classes)
    if aar in test_only:
        continue
    if os.path.isdir(os.path.join(dest, "res")):
        patch_resources(os.path.join(dest, "res"))
        res_dirs.append(os.path.join(dest, "res"))
    r_txt = os.path.join(dest, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt):
        package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
        r_txts.append((package, r_txt))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework]
if os.path.isdir(res):
    cmd += ["-S", res]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", r_dir, "--output-text-symbols", symbols, "--extra-packages", app_packages, "-F", apk]
subprocess.run(cmd, check=True)

# R of each library package, with the ids of the linked app.
linked = {}
for line in open(os.path.join(symbols, "R.txt")):
    parts = line.split(" ", 3)
    linked[(parts[1], parts[2])] = line
by_package = {}
for package, r_txt in r_txts:
    entries = by_package.setdefault(package, {})
    for line in open(r_txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in linked:
            entries[(parts[1], parts[2])] = linked[(parts[1], parts[2])]
app = set(app_packages.split(":")) | {re.search(r'package="([^"]+)"', open(manifest).read()).group(1)}
for package, entries in by_package.items():
    if package in app:
        continue
    types = {}
    for (rtype, name), line in sorted(entries.items()):
        java_type, _, _, value = line.rstrip("\n").split(" ", 3)
        types.setdefault(rtype, []).append(f"    public static {java_type} {name} = {value};")
    out = [f"package {package};", "", "public final class R {"]
    for rtype in sorted(types):
        out += [f"  public static final class {rtype} {{"] + types[rtype] + ["  }"]
    out.append("}")
    path = os.path.join(r_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out) + "\n")

os.makedirs(os.path.dirname(test_config), exist_ok=True)
open(test_config, "w").write(
    f"android_merged_manifest={manifest}\n"
    f"android_resource_apk={apk}\n"
    f"android_custom_package={sorted(app - set(app_packages.split(':')))[0]}\n")
open(stamp, "w").write(digest)
print(f"android resources: {len(main_list)} AARs, {len(by_package)} library R classes")
