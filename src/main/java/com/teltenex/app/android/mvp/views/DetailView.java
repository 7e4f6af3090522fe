/*
 * Declares the screen operations a presenter drives on a detail page: a cover given as a Bitmap or
 * an image URL, several text fields, a list of Review entries, and a confirmation view that is
 * shown, animated and then closed. getContext is inherited from MVPView.
 */
package com.teltenex.app.android.mvp.views;

import android.graphics.Bitmap;

import com.teltenex.model.entities.Review;

import java.util.List;

public interface DetailView  extends MVPView{
    void showFilmCover(Bitmap filmCover);
    void showMovieImage(String url);
    void setName(String title);
    void setTagline(String tagline);
    void setDescription(String description);
    void setHomepage(String website);
    void setCompanies(String fiminfo);
     void showConfirmationView();
     void animateConfirmationView();
     void showReviews(List<Review> reviews);
    void startClosingConfirmationView();
    void finish(String packageName);
}
