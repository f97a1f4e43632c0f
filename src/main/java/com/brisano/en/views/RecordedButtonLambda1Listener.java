/*
 * Click listener that keeps a RecordedButton as a plain Object and forwards each clicked view to
 * that button's lambda method, so any other target fails the cast.
 */
package com.brisano.en.views;

final class RecordedButtonLambda1Listener
implements android.view.View.OnClickListener
{
    private final Object target;

    public RecordedButtonLambda1Listener(Object target)
    {
        this.target = target;
    }

    @java.lang.Override
    public final void onClick(android.view.View view)
    {
        ((RecordedButton) target)._lambda$_com_brisano_en_views_RecordedButton_lambda$1(view);
    }
}
