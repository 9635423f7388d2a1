/* Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator of ConvenientBanner 2.1 (com.bigkoo.convenientbanner, not served): gives a page's
 * layout and makes its Holder. */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
