/*
 * Pager adapter whose pages are views added together with matching header tabs, linking pager and
 * header in both directions. Tab clicks move the pager, and pager scroll and selection events move
 * the header indicator. instantiateItem adds the stored view to the container and returns the view
 * itself, so isViewFromObject is an identity check and destroyItem only detaches the view.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetix.lib.widget.ViewPagerHeader;

import java.util.ArrayList;

public final class HeaderPagerAdapter extends BasePagerAdapter implements PageChangeCallback, HeaderTabClickListener {

  ViewPagerHeader header;
  ViewPager        viewPager;
  ArrayList        pages = new ArrayList();

  public HeaderPagerAdapter(ViewPager viewPager, ViewPagerHeader header)  {
    this.viewPager = viewPager;
    this.header = header;
    // Colours are packed ARGB ints applied once at construction.
    header.setBackgroundColor(-14671840);
    header.setActiveTextColor(-3355444);
    header.setInActiveTextColor(-10066330);
    header.setTopShadowVisible(false);
    header.setTabColor(-12303292);
    header.setOnHeaderClickListener(this);
    viewPager.setOnPageChangeListener(this);
  }

	/**
	 * Pages and tabs are appended together, so page i always matches tab i; onTabClick relies on
	 * this.
	 */
	public final void addPage(View view, String title) {
  	pages.add(view);
  	header.addTab(title);
  	notifyDataSetChanged();
	}
	
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    final View view = (View) pages.get(position);
    container.addView(view, new ViewGroup.LayoutParams(LayoutBuilder.FILL_PARENT, LayoutBuilder.FILL_PARENT));
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, Object object) {
  	container.removeView((View)object);
  }

  @Override
  public final int getCount() {
    return pages.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return object == view;
  }

	@Override
	public final void onTabClick(int tabId) {
		// The tab id is used directly as the page index.
		viewPager.setCurrentItem$2563266(tabId);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset) {
		header.onPageScrolled(position, positionOffset);
	}

	@Override
	public final void onPageSelected(int position) {
		header.setDisplayedPage(position);
	}
}
