/*
 * Describes the single heap.dump option of the heap instrument, bound to the DUMP key of
 * HeapDumpInstrument, for lookup by name and for listing all options.
 */
package org.graalvm.tools.insight.heap.instrument;

import com.oracle.truffle.api.dsl.GeneratedBy;

import java.util.Arrays;
import java.util.Iterator;

import org.graalvm.options.OptionCategory;
import org.graalvm.options.OptionDescriptor;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.options.OptionStability;

@GeneratedBy(HeapDumpInstrument.class)
final class HeapDumpInstrumentOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String optionName) {
        // Only the exact name heap.dump matches; any other name falls through to null, which
        // reports that this set has no such option.
        switch (optionName) {
            case "heap.dump":
                return OptionDescriptor.newBuilder(HeapDumpInstrument.DUMP, "heap.dump").deprecated(false).help("Output file to ").category(OptionCategory.EXPERT).stability(
                                OptionStability.STABLE).build();
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Builds a new descriptor with the same settings as the one from get, so lookup and
        // listing agree on one option.
        return Arrays.asList(
                        OptionDescriptor.newBuilder(HeapDumpInstrument.DUMP, "heap.dump").deprecated(false).help("Output file to ").category(OptionCategory.EXPERT).stability(
                                        OptionStability.STABLE).build()).iterator();
    }

}
