/*
 * Click listener that keeps a RecordedButton2 as a plain Object and hands each click's view to its
 * lambda method, so any other target fails the cast.
 */
package com.brisano.en.views;

import android.view.View;

final class RecordedButton2Lambda1Listener
implements View.OnClickListener
{
	private final Object target;

	public RecordedButton2Lambda1Listener(Object target)
	{
		this.target = target;
	}

	@java.lang.Override
	public final void onClick(android.view.View view)
	{
		((RecordedButton2) target)._lambda$_com_brisano_en_views_RecordedButton2_lambda$1(view);
	}
}
