/* Stand-in for libmegjb, the native part of the operator's billing SDK that
 * CmgameApplication loads with System.loadLibrary("megjb"). It is empty: the
 * Java stand-in in stubs/java does the SDK's work here. */
void megjb_stub(void) {}
