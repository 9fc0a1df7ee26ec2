/*
 * Binds the Dashboard layout's change-city button and its two cards onto the activity's fields,
 * and sends button clicks to onButtonClick. unbind clears those fields and the stored listener,
 * and a second unbind throws.
 */
package app.daily.petrol.diesel.price.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import app.daily.petrol.diesel.price.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Dashboard_ViewBinding implements Unbinder {
  private Dashboard target;

  private View btnChangeCityView;

  @UiThread
  public Dashboard_ViewBinding(Dashboard target) {
    // Uses the window's decor view as the search root, so setContentView must already have run on
    // the target.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Dashboard_ViewBinding(final Dashboard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_change_city, "field 'btn_change_city' and method 'onButtonClick'");
    target.btn_change_city = Utils.castView(view, R.id.btn_change_city, "field 'btn_change_city'", Button.class);
    // Kept so that unbind can still reach the button and detach its listener after the target's
    // fields are nulled.
    btnChangeCityView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not call
    // onButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    target.cv_nearbypump = Utils.findRequiredViewAsType(source, R.id.cv_nearbypump, "field 'cv_nearbypump'", CardView.class);
    target.cv_pricehistory = Utils.findRequiredViewAsType(source, R.id.cv_pricehistory, "field 'cv_pricehistory'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the null check above turns any second unbind into an
    // exception.
    this.target = null;

    target.btn_change_city = null;
    target.cv_nearbypump = null;
    target.cv_pricehistory = null;

    btnChangeCityView.setOnClickListener(null);
    btnChangeCityView = null;
  }
}
