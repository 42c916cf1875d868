// Stand-in for xUtils 2's ResType: the kinds of resource @ResInject can load (only colours are used).
package com.lidroid.xutils.view;

public enum ResType {
	Color
}
