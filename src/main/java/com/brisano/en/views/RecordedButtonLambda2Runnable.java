/*
 * Runnable that, when run, casts its stored target to View and gives it to RecordedButton's static
 * lambda method, so a non-View target fails the cast.
 */
package com.brisano.en.views;

final class RecordedButtonLambda2Runnable
implements Runnable
{
    private final Object target;

    public RecordedButtonLambda2Runnable(Object target)
    {
        this.target = target;
    }

    @java.lang.Override
    public final void run()
    {
        RecordedButton._lambda$_com_brisano_en_views_RecordedButton_lambda$2((android.view.View)target);
    }
}
