// Stand-in for the unserved library com.l4digital.fastscroll (FastScroller): here it only holds
// the SectionIndexer interface; FastScrollRecyclerView draws the handle and the bubble itself.
package com.l4digital.fastscroll;

public class FastScroller {

    public interface SectionIndexer {
        String getSectionText(int position);
    }
}
