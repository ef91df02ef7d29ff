package cn.galrifen.gzs.jwzs.view;

import android.support.v4.view.cm;

/**
 * Declares no members of its own; everything comes from cm.
 */
public interface ViewCallback extends cm{

}
