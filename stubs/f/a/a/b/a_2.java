// Stand-in for the scratch card library's listener (obfuscated as f.a.a.b.a_2), heard by ScratchCardLayout.
package f.a.a.b;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface a_2 {

    // Scratching has started (first touch on a fresh cover).
    void f();

    // Scratching goes on: percent of the cover cleared so far (0..100).
    void a(ScratchCardLayout layout, int percent);

    // Enough of the cover is cleared; heard once per cover.
    void e();
}
