package cn.galrifen.gzs.jwzs.view;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own; everything comes from ViewPager.OnPageChangeListener.
 */
public interface ViewCallback extends ViewPager.OnPageChangeListener{

}
