#!/usr/bin/env python3
"""Recomputes the pom's two exclude lists so that every source file that compiles is in the build.

  python3 tools/exclude_lists.py        (from the project's root, after one `mvn -o compile` has passed)

A fixpoint: javac compiles all Java files of src/main/java and stubs/ (with the AAR and Kotlin classes of the
last build on the class path), drops the files with errors and repeats until the rest compiles; then Maven
rounds drop the Kotlin (and Java) files that still fail. Realm's generated glue (src/main/java/io/realm)
always stays out: it has no role without Realm's native core.
"""
import os, re, shutil, subprocess, sys, tempfile

root = os.path.abspath(".")
src = os.path.join(root, "src/main/java")
target = os.path.join(root, "target")


def walk(folder, ext):
    return sorted(os.path.join(d, f) for d, _, fs in os.walk(folder) for f in fs if f.endswith(ext)) \
        if os.path.isdir(folder) else []


all_java, all_kt = walk(src, ".java"), walk(src, ".kt")
stub_java = walk(os.path.join(root, "stubs"), ".java")


def set_excludes(java, kotlin):
    java = set(java) | {f for f in all_java if "/src/main/java/io/realm/" in f}
    pom = open(os.path.join(root, "pom.xml")).read()
    for marker, items in (("java-excludes", java), ("kotlin-excludes", kotlin)):
        body = "".join(f'\n                    <exclude name="{x[len(src) + 1:]}"/>' for x in sorted(items))
        pom = re.sub(r'(<!-- %s -->)(\s*<exclude name="[^"]*"/>)*' % marker, lambda m: m.group(1) + body, pom)
    open(os.path.join(root, "pom.xml"), "w").write(pom)


def maven_rounds(java, kotlin):
    for i in range(20):
        set_excludes(java, kotlin)
        r = subprocess.run(["mvn", "-B", "-o", "compile"], cwd=root, capture_output=True, text=True)
        if r.returncode == 0:
            return java, kotlin
        kt = {os.path.join(src, m) for m in re.findall(r"^\[ERROR\] file://" + re.escape(root) + r"/target/src/(\S+?\.kt):", r.stdout, re.M)}
        jv = {os.path.join(src, m) for m in re.findall(r"^\[ERROR\] " + re.escape(root) + r"/target/src/(\S+?\.java):", r.stdout, re.M)}
        print(f"  maven round {i + 1}: {len(kt)} Kotlin and {len(jv)} Java files fail", flush=True)
        if not (kt or jv):
            sys.exit(r.stdout[-4000:])
        java, kotlin = java | jv, kotlin | kt
    sys.exit("no fixpoint")


def javac_fixpoint():
    # The last build's classes less those compiled from Java sources: the AARs' and Kotlin's.
    work = tempfile.mkdtemp()
    lib = os.path.join(work, "lib")
    shutil.copytree(os.path.join(target, "classes"), lib)
    for f in all_java + stub_java:
        rel = re.sub(r"^.*?/(src/main/java|stubs/[^/]+)/", "", f)[:-5]
        folder, name = os.path.dirname(os.path.join(lib, rel)), os.path.basename(rel)
        if os.path.isdir(folder):
            for c in os.listdir(folder):
                if c == name + ".class" or c.startswith(name + "$"):
                    os.remove(os.path.join(folder, c))
    cp_file = os.path.join(work, "cp")
    subprocess.run(["mvn", "-B", "-o", "-q", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                    "-Dmdep.outputFile=" + cp_file], cwd=root, check=True, capture_output=True)
    cp = [p for p in open(cp_file).read().strip().split(":") if p and not p.endswith(".aar")] + [lib]
    lombok = next(p for p in cp if "/lombok-" in p)
    r_java = walk(os.path.join(target, "generated-sources/r"), ".java")
    failing = set()
    while True:
        args = os.path.join(work, "args")
        open(args, "w").write("\n".join([f for f in all_java + stub_java if f not in failing] + r_java))
        r = subprocess.run(["javac", "-source", "8", "-target", "8", "-nowarn", "-processorpath", lombok,
                            "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-d", os.path.join(work, "out"),
                            "-cp", ":".join(cp), "-implicit:none", "@" + args], capture_output=True, text=True)
        bad = set(re.findall(r"^(/\S+\.java):\d+: error", r.stderr, re.M))
        if r.returncode == 0 or not bad:
            break
        failing |= bad
    shutil.rmtree(work, ignore_errors=True)
    stubs_failing = [f for f in failing if f in stub_java]
    if stubs_failing:
        sys.exit("stand-ins fail to compile: " + ", ".join(stubs_failing))
    return failing


java = {os.path.join(src, l.split('"')[1]) for l in open(os.path.join(root, "pom.xml"))
        if "<exclude name=" in l and l.split('"')[1].endswith(".java")}
for iteration in range(4):
    java, kotlin = maven_rounds(java, set())
    again = javac_fixpoint()
    print(f"iteration {iteration + 1}: {len(all_java) - len(again)} of {len(all_java)} Java files compile", flush=True)
    if again == java:
        break
    java = again
set_excludes(java, kotlin)
java, kotlin = maven_rounds(java, kotlin)
print(f"left out: {len(java)} Java and {len(kotlin)} Kotlin files")
