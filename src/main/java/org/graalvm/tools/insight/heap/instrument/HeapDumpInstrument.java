/*
 * Exposes this instrument to Insight scripts as an executable object under the symbol "heap".
 * Calling it walks every object reachable through members from the arguments and prints one line
 * per object. Output goes to the file named by the DUMP option, or to the engine's output when the
 * option is empty. A registered consumer can redirect later output to another stream.
 */
package org.graalvm.tools.insight.heap.instrument;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import com.oracle.truffle.api.interop.InteropException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.options.OptionKey;
import org.graalvm.tools.insight.Insight;

@ExportLibrary(InteropLibrary.class)
public final class HeapDumpInstrument extends TruffleInstrument implements TruffleObject {

    /**
     * The empty default means no file, so output goes to env.out().
     */
    static final OptionKey<String> DUMP = new OptionKey<>("");

    private PrintStream out;

    @Override
    protected void onCreate(Env env) {
        String file = env.getOptions().get(DUMP);
        try {
            out = file.isEmpty() ? new PrintStream(env.out()) : new PrintStream(file);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        env.registerService((Insight.SymbolProvider) () -> Map.of("heap", this));
        // Replaces the stream for all later dumps; the previous stream is not closed here.
        env.registerService((Consumer<OutputStream>) stream -> out = new PrintStream(stream));
    }

    @Override
    protected OptionDescriptors getOptionDescriptors() {
        return new HeapDumpInstrumentOptionDescriptors();
    }

    @ExportMessage
    boolean isExecutable() {
        return true;
    }

    @ExportMessage
    @TruffleBoundary
    synchronized Object execute(Object[] args) {
        InteropLibrary interop = InteropLibrary.getUncached();
        // The identity map gives equal but distinct objects separate ids, and ends cycles because
        // an object already seen keeps its id.
        Map<Object, Integer> ids = new IdentityHashMap<>();
        List<Object> objects = new ArrayList<>();
        for (Object arg : args) {
            id(interop, arg, ids, objects);
        }
        try {
            // The list grows inside this loop, so size() is read again each time, making this a
            // breadth-first walk. Example: args a, b with a.x = c print #0 a, #1 b, #2 c.
            for (int i = 0; i < objects.size(); i++) {
                Object obj = objects.get(i);
                Object names = interop.getMembers(obj);
                StringBuilder line = new StringBuilder("#" + i + " {");
                for (long j = 0; j < interop.getArraySize(names); j++) {
                    String name = interop.asString(interop.readArrayElement(names, j));
                    Object value = interop.readMember(obj, name);
                    // The id is null for values without members, which are printed with
                    // toDisplayString instead.
                    Integer id = id(interop, value, ids, objects);
                    line.append(j == 0 ? "" : ", ").append(name).append(": ").append(id == null ? interop.toDisplayString(value) : "#" + id);
                }
                out.println(line.append('}'));
            }
        } catch (InteropException ex) {
            throw new IllegalStateException(ex);
        }
        out.flush();
        return this;
    }

    private static Integer id(InteropLibrary interop, Object value, Map<Object, Integer> ids, List<Object> objects) {
        if (!interop.hasMembers(value)) {
            return null;
        }
        // A new object is appended and gets size-1, the index at which it will be printed.
        return ids.computeIfAbsent(value, v -> {
            objects.add(v);
            return objects.size() - 1;
        });
    }
}
