/*
 * Runnable that, when run, casts its stored target to View and passes it to RecordedButton2's
 * static lambda method, so a non-View target fails the cast.
 */
package com.brisano.en.views;

import android.view.View;

final class RecordedButton2Lambda2Runnable
implements Runnable
{
	private final Object target;

	public RecordedButton2Lambda2Runnable(Object target)
	{
		this.target = target;
	}

	@java.lang.Override
	public final void run()
	{
		RecordedButton2._lambda$_com_brisano_en_views_RecordedButton2_lambda$2((View)target);
	}
}
