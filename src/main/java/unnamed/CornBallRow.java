/*
 * Builds one horizontal row of views for a RaisePastureFragment and can instead hold a set of
 * provider factories. The view constructor puts a text column on the left and an image frame on
 * the right. The text column holds a two-cell ball row and two styled labels. The image frame
 * layers a cow image under a mirrored corn image, and both start invisible. Every field is typed
 * Object and cast at each use, so its content depends on which constructor ran. createLabel casts
 * context to RaisePastureFragment, so it works only on an instance built by the view constructor,
 * after context is assigned.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class CornBallRow {
    /**
     * These Object fields hold views after the fragment constructor and providers or factories
     * after the component constructor, so a reader must cast to whatever the building constructor
     * stored.
     */
    public final Object cowImage;
    public final Object context;
    public final Object imageFrame;
    public final Object cornImage;
    public final Object ballGroup;
    public final Object subtitleText;
    public final Object titleText;
    public final Object cornRow;
    public final Object rowContainer;
    public final Object textColumn;

    public CornBallRow(RaisePastureFragment raisePastureFragment) {
        // context is assigned first because createLabel, called further down, reads it back as the
        // fragment.
        this.context = raisePastureFragment;
        int baseValue = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.base);
        int mediumValue = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.medium);
        this.rowContainer = new LinearLayout(raisePastureFragment.getContext());
        ((LinearLayout) this.rowContainer).setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the parent width and wraps
        // its height; base pixels go on the left and right, and medium pixels go below.
        ViewGroup.MarginLayoutParams rowLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        rowLayoutParams.setMargins(baseValue, 0, baseValue, mediumValue);
        ((LinearLayout) this.rowContainer).setLayoutParams(rowLayoutParams);

        this.imageFrame = new FrameLayout(raisePastureFragment.getContext());
        // Zero width with weight 1 shares the row with textColumn (weight 1.17): the frame gets
        // 1/2.17, about 46% of the spare width, and the text column gets about 54%.
        LinearLayout.LayoutParams imageFrameLayoutParams = new LinearLayout.LayoutParams(0, -2, 1f);
        ((FrameLayout) this.imageFrame).setLayoutParams(imageFrameLayoutParams);
        int largeValue = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.large);

        this.cowImage = new ImageViewAutoFit(raisePastureFragment.getContext());
        FrameLayout.LayoutParams cowLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        // 8388613 | 80 is Gravity.END | Gravity.BOTTOM, which pins the cow to the bottom end
        // corner of the frame.
        cowLayoutParams.gravity = 8388613 | 80;
        // The large start margin keeps the cow off the left edge of the frame, leaving room where
        // the corn image overlaps.
        cowLayoutParams.setMargins(largeValue, 0, 0, 0);
        ((ImageViewAutoFit) this.cowImage).setLayoutParams(cowLayoutParams);
        ((ImageViewAutoFit) this.cowImage).setImageResource(BallDrawables.cow);

        this.cornRow = new LinearLayout(raisePastureFragment.getContext());
        ((LinearLayout) this.cornRow).setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams cornRowLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        // Bottom gravity lines the corn row up with the cow's baseline inside the same frame.
        cornRowLayoutParams.gravity = 80;
        ((LinearLayout) this.cornRow).setLayoutParams(cornRowLayoutParams);

        Space spacer = new Space(raisePastureFragment.getContext());
        // Weight 3 against the corn image's weight 1 leaves the corn a quarter of the row's width:
        // with 400 px spare, the corn gets 100 px and the spacer 300 px.
        spacer.setLayoutParams((ViewGroup.LayoutParams) new LinearLayout.LayoutParams(0, -2, 3f));

        this.cornImage = new ImageViewAutoFit(raisePastureFragment.getContext());
        LinearLayout.LayoutParams cornLayoutParams = new LinearLayout.LayoutParams(0, -2, 1f);
        cornLayoutParams.gravity = 80;
        ((ImageViewAutoFit) this.cornImage).setLayoutParams(cornLayoutParams);
        ((ImageViewAutoFit) this.cornImage).setImageResource(BallDrawables.ic_539_corn);
        ((ImageViewAutoFit) this.cornImage).setScaleX(-1.0f);

        ((LinearLayout) this.cornRow).addView((View) ((ImageViewAutoFit) this.cornImage));
        ((LinearLayout) this.cornRow).addView((View) spacer);

        // The big dimension, passed through float and back to int, becomes the left and right
        // margin of the ball row.
        float factor = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.big) * 1f;
        int horizontalMargin = (int) factor;
        int verticalMargin = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        int verticalMargin2 = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // Integer division halves veryLittle for each side's cell padding, so 5 px gives 2 px per
        // side.
        int horizontalPadding = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;

        LinearLayout.LayoutParams ballRowLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        ballRowLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin2);
        CellLayoutBuilder ballRowBuilder = new CellLayoutBuilder(raisePastureFragment.getContext());
        // Two cells match the two labels and two balls, index 0 and 1, that are filled just after
        // build().
        ballRowBuilder.cellCount = 2;
        ballRowBuilder.layoutParams = ballRowLayoutParams;
        ballRowBuilder.cellMargin = raisePastureFragment.getResources().getDimensionPixelOffset(R.dimen.mini);
        ballRowBuilder.applyShadowDefaults();
        ballRowBuilder.setCellPadding(horizontalPadding, 0, horizontalPadding, 0);

        this.ballGroup = ballRowBuilder.build();
        ((BallRow) this.ballGroup).labels[0].setText((CharSequence) "\u3000");
        ((BallRow) this.ballGroup).labels[1].setText((CharSequence) "\u3000");
        ((BallRow) this.ballGroup).balls[0].setImageResource(BallDrawables.ball_green_brown);
        ((BallRow) this.ballGroup).balls[1].setImageResource(BallDrawables.ball_green_brown);

        this.textColumn = new LinearLayout(raisePastureFragment.getContext());
        // Full height with weight 1.17 makes this column slightly wider than the image frame, and
        // centre gravity keeps the ball row and labels centred inside it.
        LinearLayout.LayoutParams textColumnLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.17f);
        ((LinearLayout) this.textColumn).setLayoutParams(textColumnLayoutParams);
        ((LinearLayout) this.textColumn).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) this.textColumn).setGravity(Gravity.CENTER);

        ((ImageViewAutoFit) this.cowImage).setVisibility(View.INVISIBLE);
        ((ImageViewAutoFit) this.cornImage).setVisibility(View.INVISIBLE);

        // Each call builds a separate label, so the title and subtitle never share layout params.
        this.titleText = this.createLabel();
        this.subtitleText = this.createLabel();

        ((LinearLayout) this.textColumn).addView((View) ((BallRow) this.ballGroup).view);
        ((LinearLayout) this.textColumn).addView((View) this.titleText);
        ((LinearLayout) this.textColumn).addView((View) this.subtitleText);

        ((FrameLayout) this.imageFrame).addView((View) ((ImageViewAutoFit) this.cowImage));
        ((FrameLayout) this.imageFrame).addView((View) ((LinearLayout) this.cornRow));

        ((LinearLayout) this.rowContainer).addView((View) ((LinearLayout) this.textColumn));
        ((LinearLayout) this.rowContainer).addView((View) ((FrameLayout) this.imageFrame));
    }

    /**
     * Builds a centred, wrap-sized, bold label with a shadow. The same veryLittle dimension is
     * used for the side padding and for the top and bottom margins.
     */
    public TextViewAutoFit createLabel() {
        RaisePastureFragment fragment = (RaisePastureFragment) this.context;
        int horizontalPadding = fragment.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int verticalMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.veryLittle);

        TextViewAutoFit label = new TextViewAutoFit(fragment.getContext());
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        labelLayoutParams.gravity = Gravity.CENTER;
        labelLayoutParams.setMargins(0, verticalMargin, 0, verticalMargin);

        label.setLayoutParams((ViewGroup.LayoutParams) labelLayoutParams);
        label.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        label.setGravity(Gravity.CENTER);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension is used as
        // is, without scaling it again.
        label.setTextSize(0, fragment.getResources().getDimension(R.dimen.base));
        // -12303292 is the packed ARGB value 0xFF444444, the same as Color.DKGRAY.
        label.setTextColor(-12303292);
        label.setShadowLayer(2f, 2f, 2f, Color.GRAY);
        // The typeface is fetched through FontCache by its asset name, then drawn in bold style.
        label.setTypeface(FontCache.getTypeface(fragment.getContext(), "consolas.ttf"), Typeface.BOLD);

        return label;
    }

    // Wires the providers of the request pipeline stages into the same fields.
    public CornBallRow(ServiceComponent component, ServiceModule module) {
        // On this path the component and module take the fields that otherwise hold the corn row
        // and the row container, so no views exist on such an instance.
        this.cornRow = component;
        this.rowContainer = module;
        // moduleProvider0 is reused by the textColumn, ballGroup and titleText factories; each
        // factory constructor also gets a trailing byte.
        ModuleProvider moduleProvider0 = new ModuleProvider(module, (byte) 0);
        this.textColumn = new ModuleBoundFactory(moduleProvider0, (byte) 22);
        // coreProvider and coreInstance come from the component and are shared by several of the
        // factories below.
        CachingProvider coreProvider = component.coreProvider;
        InstanceProvider coreInstance = component.coreInstance;
        this.imageFrame = new PairProviderFactory(coreProvider, coreInstance, (byte) 10);
        ModuleProvider moduleProvider1 = new ModuleProvider(module, (byte) 1);
        ModuleProvider moduleProvider2 = new ModuleProvider(module, (byte) 2);
        ModuleProvider moduleProvider3 = new ModuleProvider(module, (byte) 3);
        this.cowImage = new FiveProviderFactory(coreInstance, coreProvider, moduleProvider1, moduleProvider2, moduleProvider3, (byte) 15);
        this.cornImage = new SingleProviderFactory(coreInstance, (byte) 11);
        CachingProvider secondaryProvider = component.secondaryProvider;
        this.ballGroup = new TripleProviderFactory(moduleProvider0, secondaryProvider, coreProvider, (byte) 27);
        ModuleProvider moduleProvider5 = new ModuleProvider(module, (byte) 5);
        this.titleText = new FiveProviderFactory(secondaryProvider, moduleProvider3, moduleProvider0, coreProvider, moduleProvider5, (byte) 16);
        CachingProvider cachedSourceProvider = component.cachedSourceProvider;
        // Unlike cowImage and the other plain factories, subtitleText is wrapped in
        // CachingProvider.of.
        this.subtitleText = CachingProvider.of(new SingleProviderFactory(cachedSourceProvider, (byte) 15));
        ModuleProvider moduleProvider4 = new ModuleProvider(module, (byte) 4);
        // Each of the four stage singletons is wrapped in its own CachingProvider before it goes
        // into the stage map.
        CachingProvider gmsSignalsProvider = CachingProvider.of(GmsSignalsStage.instance);
        CachingProvider buildUrlProvider = CachingProvider.of(BuildUrlStage.instance);
        CachingProvider httpProvider = CachingProvider.of(HttpStage.instance);
        CachingProvider preProcessProvider = CachingProvider.of(PreProcessStage.instance);
        int mapMarker = ProviderMapFactory.marker;
        // LinkedHashMap keeps insertion order, so the map iterates GMS_SIGNALS, BUILD_URL, HTTP,
        // PRE_PROCESS in that order.
        LinkedHashMap stageProviders = MapUtils.newLinkedHashMap(4);
        stageProviders.put(PipelineStage.GMS_SIGNALS, gmsSignalsProvider);
        stageProviders.put(PipelineStage.BUILD_URL, buildUrlProvider);
        stageProviders.put(PipelineStage.HTTP, httpProvider);
        stageProviders.put(PipelineStage.PRE_PROCESS, preProcessProvider);
        ProviderMapFactory stageMapFactory = new ProviderMapFactory(stageProviders);
        // This is the same component.coreInstance already held in coreInstance.
        InstanceProvider pipelineInstance = component.coreInstance;
        CachingProvider pipelineProvider = CachingProvider.of(new TripleProviderFactory(moduleProvider4, pipelineInstance, stageMapFactory, (byte) 9));
        int setMarker = ProviderSetFactory.marker;
        // The set factory gets no individual providers and one collection provider, the cached
        // pipeline provider.
        List individualProviders = Collections.EMPTY_LIST;
        List collectionProviders = new ArrayList<>(1);
        collectionProviders.add(pipelineProvider);
        ProviderSetFactory providerSetFactory = new ProviderSetFactory(individualProviders, collectionProviders);
        SetBoundFactory setBoundFactory = new SetBoundFactory(providerSetFactory, (byte) 25);
        CachingProvider taskCoreProvider = component.coreProvider;
        // context ends up holding a caching task provider here, not a fragment.
        this.context = CachingProvider.of(new PipelineTaskFactory(taskCoreProvider, setBoundFactory));
    }
}
