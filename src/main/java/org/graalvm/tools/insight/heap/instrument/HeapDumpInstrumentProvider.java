/*
 * Registers the instrument under id heap, creating HeapDumpInstrument instances and naming the
 * service types it offers; the class-name string and create must refer to the same class.
 */
package org.graalvm.tools.insight.heap.instrument;

import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;

import java.util.Arrays;
import java.util.Collection;

@GeneratedBy(HeapDumpInstrument.class)
@TruffleInstrument.Registration(id = "heap", internal = false)
public final class HeapDumpInstrumentProvider implements TruffleInstrument.Provider {

    @Override
    public String getInstrumentClassName() {
        return "org.graalvm.tools.insight.heap.instrument.HeapDumpInstrument";
    }

    @Override
    public TruffleInstrument create() {
        return new HeapDumpInstrument();
    }

    @Override
    public Collection<String> getServicesClassNames() {
        // Services are named as strings; the nested Insight type uses the binary name with a
        // dollar sign, as class loading expects.
        return Arrays.asList("org.graalvm.tools.insight.Insight$SymbolProvider", "java.util.function.Consumer");
    }

}
