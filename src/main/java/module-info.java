/**
 * Declares the heap instrument module, passing its SDK, Insight and Truffle dependencies on to
 * readers and registering its instrument provider.
 */
module org.graalvm.tools.insight.heap {
  requires transitive org.graalvm.sdk;
  requires transitive org.graalvm.tools.insight;
  requires transitive org.graalvm.truffle;
  provides com.oracle.truffle.api.instrumentation.TruffleInstrument.Provider with org.graalvm.tools.insight.heap.instrument.HeapDumpInstrumentProvider;
}
