/* Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener of ConvenientBanner 2.1 (com.bigkoo.convenientbanner, not served): told which page
 * (index in the data list) was tapped. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
