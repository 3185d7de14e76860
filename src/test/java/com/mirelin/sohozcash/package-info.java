// Native graphics for every test of the package: the scratch card's cover is really drawn and cleared only
// in NATIVE mode, and all the tests must share one sandbox, as AppTestBase starts one backend per sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.mirelin.sohozcash;

import org.robolectric.annotation.GraphicsMode;
