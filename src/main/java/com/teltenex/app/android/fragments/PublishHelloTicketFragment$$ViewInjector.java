/*
 * Binds PublishHelloTicketFragment's four ticket check boxes from a source view, and clears them
 * again. inject looks up each id with findRequiredView, which fails when the id is missing, then
 * casts the view to CheckBox. reset sets all four fields to null so the fragment keeps no view
 * references after its views are gone.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PublishHelloTicketFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.PublishHelloTicketFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.PublishHelloTicketFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_number_5, "field 'ticket_number_5'");
    target.ticket_number_5 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.ticket_number_10, "field 'ticket_number_10'");
    target.ticket_number_10 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.ticket_number_20, "field 'ticket_number_20'");
    target.ticket_number_20 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.ticket_number_30, "field 'ticket_number_30'");
    target.ticket_number_30 = (CheckBox) view;
  }

  public void reset(com.teltenex.app.android.fragments.PublishHelloTicketFragment target) {
    target.ticket_number_5 = null;
    target.ticket_number_10 = null;
    target.ticket_number_20 = null;
    target.ticket_number_30 = null;
  }
}
