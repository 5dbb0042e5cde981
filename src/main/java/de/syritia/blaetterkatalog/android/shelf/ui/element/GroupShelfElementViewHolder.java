/*
 * Binds a group element to a shelf cell. Besides the cover and title handled by the base class, it
 * shows a count of the group's sub elements and an info button that opens a dialog with the
 * group's headline and text. bind resets both extra views, lets the base class load the cover,
 * then fills the counter and wires the button. The counter appears when the cover is shown or
 * fails to load, unless setCounterEnabled(true) has hidden it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.TabContent;
import de.syritia.blaetterkatalog.android.shelf.ui.GroupInfoDialogFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;

public class GroupShelfElementViewHolder extends ShelfElementViewHolder {

    /**
     * While true the counter stays hidden; onCoverShown and showErrorCover make it visible only
     * while this is false.
     */
    private boolean counterEnabled = Boolean.FALSE;
    private ElementChildrenCounter childrenCounter;
    private ImageView infoButton;
    private ShelfActivity shelfActivity;
    private Translator resourceProvider;

    public GroupShelfElementViewHolder(final View itemView, final ShelfActivity shelfActivity, final ShelfElementListener listener, final Settings settings, final Translator resourceProvider, final boolean resizeCovers) {
        super(itemView, listener, settings, resizeCovers);

        childrenCounter = itemView.findViewById(R.id.shelf_element_children_counter);
        infoButton = itemView.findViewById(R.id.group_element_info_button);
        this.shelfActivity = shelfActivity;
        this.resourceProvider = resourceProvider;
    }

    @Override
    protected int getCoverWidth() {
        // 208 dp converted to pixels; the base class sets this as the cover view's maximum and
        // minimum width and passes it to the cover repository when loading.
        return Math.round(Density.dpToPx(208, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onCoverShown() {

        if(!counterEnabled) {
            childrenCounter.setVisibility(View.VISIBLE);
        }

        showElementViews();
    }

    @Override
    public void resetElementViews() {
        super.resetElementViews();

        // The base constructor calls this method on tablets before the fields of this class are
        // assigned, so both views can still be null here.
        if(childrenCounter != null) {
            childrenCounter.setVisibility(View.GONE);
        }

        if(infoButton != null) {
            infoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showErrorCover() {
        super.showErrorCover();

        if(!counterEnabled) {
            childrenCounter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(final Shelf shelf, final ElementWrapper elementWrapper, final CoverImageRepository imageRepository) {
        childrenCounter.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);

        super.bind(shelf, elementWrapper, imageRepository);

        // The base bind has already hidden the element views and returned early for a null
        // element, so nothing more is set up.
        if(elementWrapper.getElement() == null) {
            return;
        }

        // The element is assumed to be a group; the cast throws for any other element type.
        final ElementGroup group = (ElementGroup) (elementWrapper.getElement());
        childrenCounter.setCounterValue(getElement().getNumberOfSubElements());
        childrenCounter.setTag(getElement().getIdentifier() + "-counter");
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GroupInfoDialogFragment infoDialog = new GroupInfoDialogFragment();

                // The attributes are read when the button is clicked, from the group captured at
                // bind time.
                infoDialog.setHeadline(group.getAttribute("headline"));
                infoDialog.setText(group.getAttribute("text"));

                shelfActivity.navigateToAction(new TabContent() {
                    @Override
                    public androidx.fragment.app.Fragment getFragment() {
                        return infoDialog;
                    }

                    @Override
                    public String getTitle() {
                        return resourceProvider.translate(R.string.web_viewer_alternate_title_groupinfo);
                    }
                });

            }
        });

        // The button only appears when both headline and text are present, even though a click
        // listener is set for every group.
        if(elementWrapper.getElement() instanceof ElementGroup && group.getAttribute("headline") != null && group.getAttribute("text") != null) {
            infoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ElementGroup getElement() {
        return (ElementGroup) super.getElement();
    }

    public void setCounterEnabled(boolean counterEnabled) {
        if(counterEnabled){
            this.counterEnabled = Boolean.TRUE;
            // Enabling hides the counter at once; disabling shows it again.
            childrenCounter.hide();
        }else{
            this.counterEnabled = Boolean.FALSE;
            childrenCounter.show();
        }
    }
}
