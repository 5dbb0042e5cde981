/*
 * Builds the news feed's object graph once from a Context: initialize wires every provider in
 * dependency order, and the two injector-factory maps hand out small injector classes that pull
 * from those providers when an activity or fragment is injected. The anonymous providers and the
 * objects built inline make a new instance on each call. Activity injection installs a fragment
 * dispatcher over the same fragment map, and each fragment installs another for its children.
 * Detail-page injectors read the settings popup from their host, so they must run while the
 * fragment is attached to a FeedDetailActivity.
 */
package de.syritia.blaetterkatalog.android.cfl.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.AtomFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.AtomFeedMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.AuthorMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.CategoryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.ContentMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.EntryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.FeedLinkMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.FeedLinkMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.ImageMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.LinkMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository.AtomFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository.AtomFeedRepositoryImpl;
import de.syritia.blaetterkatalog.android.cfl.data.channel.factory.FeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.data.channel.repository.RealmFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.data.channel.repository.RealmFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.CacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.DomainProviderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.FileFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.ModelProviderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.PicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.RealmFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.SectionProviderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.DatasourceMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.MappingMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.ModifierMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.SectionMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.repository.module.ProvideRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.image.file.FileImageCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigRepository;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.AssetConfigSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.usecase.AtomFeedFieldLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.MasterOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentTransformerFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.DomHtmlParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FeedContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FileUriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.HtmlImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.HtmlImageLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.RegexHtmlParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.FeedItemMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.ItemMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EnclosureImageFetcher;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntriesUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.ImageUrlFetcher;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.ModifiedContentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.RssFeedFetcher;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.WebFeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragmentInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryFragmentInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenterImpl;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenterImpl;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.ui.view.TransitionHelperFactory;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewAdapter;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewAdapterFactory;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewMasterAdapter;

import io.realm.RealmConfiguration;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Hand-written counterpart of a generated component: one per application. The feed Realm, Picasso,
 * the configuration's memory cache (shared by the asset source and the repository) and the overview
 * presenter (shared by the overview fragment and its adapter) are singletons; everything else is
 * built per injection.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCflComponent implements CflComponent {
  // Wraps the builder's Context; every get returns that same instance.
  private Provider<Context> contextProvider;

  // DoubleCheck, so the first get builds the Realm configuration and later gets reuse it; the Atom
  // and RSS repositories therefore open the same Realm file.
  private Provider<RealmConfiguration> realmProvider;

  // Single Picasso for the component, so its memory cache is shared by all image loads.
  private Provider<Picasso> picassoProvider;

  // Handed both to the asset config source and to the config repository, so both see one in-memory
  // configuration.
  private Provider<MemoryConfigCache> memoryConfigCacheProvider;

  // The config repository exposed as DocumentLoader; used by the update use case, both interactors
  // and the detail fragments.
  private Provider<DocumentLoader> documentLoaderProvider;

  // The image repository exposed as ImageFileCache, over the file cache in the app cache
  // directory.
  private Provider<ImageFileCache> imageFileCacheProvider;

  private Provider<BitmapLoader> bitmapLoaderProvider;

  private Provider<HtmlImageLoader> htmlImageLoaderProvider;

  private Provider<MagazineRepository> magazineRepositoryProvider;

  // The Atom feed repository exposed as CatalogService.
  private Provider<CatalogService> catalogServiceProvider;

  private Provider<UpdateDatasources> updateDatasourcesProvider;

  private Provider<FeedLoader> feedLoaderProvider;

  private Provider<FeedDetailInteractor> feedDetailInteractorProvider;

  // DoubleCheck-wrapped, so every OverviewDetailFragment and every OverviewAdapter built by this
  // component share one presenter.
  private Provider<FeedOverviewPresenterImpl> feedOverviewPresenterProvider;

  private Provider<OverviewAdapter> overviewAdapterProvider;

  // Not scoped, so each get makes a new presenter; the master fragment injector takes one and
  // passes it to both the fragment and its adapter.
  private Provider<MasterOverviewPresenterImpl> masterOverviewPresenterProvider;

  private DaggerCflComponent(Builder builder) {
    // Only reachable through Builder.build, which has already checked that a Context was supplied.
    initialize(builder);
  }

  public static CflComponent.Builder builder() {
    return new Builder();
  }

  // Order matters here: factory create calls capture the provider references they are given, so a
  // provider must be assigned before it is passed in. The anonymous providers read the fields only
  // when get is called, so for them order does not matter.
  private void initialize(final Builder builder) {
    this.contextProvider = InstanceFactory.create(builder.context);
    this.realmProvider = DoubleCheck.provider(RealmFactory.create());
    this.picassoProvider = DoubleCheck.provider(PicassoFactory.create(contextProvider));
    // Created before configRepositoryProvider because both the source and the repository take this
    // one instance.
    this.memoryConfigCacheProvider = DoubleCheck.provider(MemoryConfigCacheFactory.create());

    // The configuration mapper is built innermost first: modifier mapper into datasource mapper
    // into section mapper, then with the mapping mapper into the catalog mapper.
    Provider<CatalogMapper> catalogMapperProvider = CatalogMapperFactory.create(
        SectionMapperFactory.create(DatasourceMapperFactory.create(ModifierMapperFactory.create())),
        MappingMapperFactory.create());
    // The asset source gets the Context to read the configuration, the catalog mapper to turn it
    // into the domain model and the memory cache; the repository is given the same cache.
    Provider<ConfigRepository> configRepositoryProvider = ConfigRepositoryFactory.create(
        AssetConfigSourceFactory.create(contextProvider, catalogMapperProvider, memoryConfigCacheProvider),
        memoryConfigCacheProvider);
    this.documentLoaderProvider = ModelProviderFactory.create(configRepositoryProvider);

    // Read from the innermost call outward: Context, cache directory, image file directory, file
    // image cache, then the image repository that also uses Picasso, exposed as ImageFileCache.
    this.imageFileCacheProvider = SectionProviderFactory.create(ImageRepositoryFactory.create(picassoProvider,
        DomainProviderFactory.create(FileImageCacheFactory.create(FileFactory.create(CacheDirFactory.create(contextProvider))))));
    // The bitmap loader reads and writes through that image cache; htmlImageLoaderProvider is
    // built on it in turn.
    this.bitmapLoaderProvider = BitmapLoaderFactory.create(imageFileCacheProvider);
    this.htmlImageLoaderProvider = HtmlImageLoaderFactory.create(bitmapLoaderProvider);

    // Each get makes a new ChannelItemMapper, so the FeedMapper and the RSS repository each
    // receive their own instance.
    final Provider<ChannelItemMapper> channelItemMapperProvider = new Provider<ChannelItemMapper>() {
      @Override public ChannelItemMapper get() {
        return new ChannelItemMapper();
      }
    };
    Provider<FeedMapper> feedMapperProvider = new Provider<FeedMapper>() {
      @Override public FeedMapper get() {
        return new FeedMapper(channelItemMapperProvider.get());
      }
    };
    Provider<RssFeedFetcher> rssFeedFetcherProvider = new Provider<RssFeedFetcher>() {
      @Override public RssFeedFetcher get() {
        return new RssFeedFetcher();
      }
    };
    // The RSS feed repository gets the shared Realm configuration, both mappers, a new RSS fetcher
    // and the Context.
    Provider<RealmFeedRepository> realmFeedRepositoryProvider = RealmFeedRepositoryFactory.create(realmProvider,
        feedMapperProvider, channelItemMapperProvider, rssFeedFetcherProvider, contextProvider);
    // From here on magazineRepositoryProvider is set; the use-case providers below depend on it
    // being assigned before they are passed along.
    this.magazineRepositoryProvider = FeedRepositoryFactory.create(realmFeedRepositoryProvider);

    // Each CategoryMapper builds its own FeedLinkMapper, LinkMapper and ContentMapper directly
    // instead of through the providers below, so those are never shared with the AtomFeedMapper's.
    final Provider<CategoryMapper> categoryMapperProvider = new Provider<CategoryMapper>() {
      @Override public CategoryMapper get() {
        return new CategoryMapper(new FeedLinkMapper(), new LinkMapper(), new ContentMapper());
      }
    };
    // The Atom mapper takes one provider per element type: feed links, categories, authors, links,
    // content, images and entries; every provider except the first makes a new mapper on each get.
    Provider<AtomFeedMapper> atomFeedMapperProvider = AtomFeedMapperFactory.create(FeedLinkMapperFactory.create(),
        categoryMapperProvider,
        new Provider<AuthorMapper>() {
          @Override public AuthorMapper get() {
            return new AuthorMapper();
          }
        },
        new Provider<LinkMapper>() {
          @Override public LinkMapper get() {
            return new LinkMapper();
          }
        },
        new Provider<ContentMapper>() {
          @Override public ContentMapper get() {
            return new ContentMapper();
          }
        },
        new Provider<ImageMapper>() {
          @Override public ImageMapper get() {
            return new ImageMapper();
          }
        },
        new Provider<EntryMapper>() {
          @Override public EntryMapper get() {
            return new EntryMapper();
          }
        });
    // The Atom repository shares the Realm configuration with the RSS repository and also takes a
    // category mapper of its own from the same provider.
    Provider<AtomFeedRepositoryImpl> atomFeedRepositoryProvider = AtomFeedRepositoryFactory.create(realmProvider,
        atomFeedMapperProvider, categoryMapperProvider);
    this.catalogServiceProvider = ProvideRepositoryFactory.create(atomFeedRepositoryProvider);

    // Updating datasources needs the configuration, the Atom repository and a feed-entries use
    // case; that use case is built on each get around the RSS repository.
    this.updateDatasourcesProvider = UpdateDatasourcesFactory.create(documentLoaderProvider, catalogServiceProvider,
        new Provider<FeedEntriesUseCase>() {
          @Override public FeedEntriesUseCase get() {
            return new FeedEntriesUseCase(magazineRepositoryProvider.get());
          }
        });
    // The feed loader combines the RSS repository, an item mapper using the HTML image loader, and
    // two shared factory instances for feed items and content transformation.
    this.feedLoaderProvider = FeedLoaderFactory.create(magazineRepositoryProvider,
        ItemMapperFactory.create(htmlImageLoaderProvider), FeedItemMapperFactory.getInstance(),
        ContentTransformerFactory.getInstance());

    // Built anew on each get from the configuration, the feed loader and the Atom repository;
    // FeedDetailActivity receives one per injection.
    this.feedDetailInteractorProvider = new Provider<FeedDetailInteractor>() {
      @Override public FeedDetailInteractor get() {
        return new FeedDetailInteractor(documentLoaderProvider.get(), feedLoaderProvider.get(),
            catalogServiceProvider.get());
      }
    };
    // FeedOverviewPresenterFactory receives feedDetailInteractorProvider itself, so the singleton
    // presenter asks it for interactors instead of holding a value fixed here.
    this.feedOverviewPresenterProvider = DoubleCheck.provider(FeedOverviewPresenterFactory.create(updateDatasourcesProvider,
        feedDetailInteractorProvider));
    // The adapter takes the same presenter provider, so both yield the singleton created at the
    // first get; its comparator is new per adapter.
    this.overviewAdapterProvider = OverviewAdapterFactory.create(bitmapLoaderProvider, feedOverviewPresenterProvider,
        new Provider<ItemComparator>() {
          @Override public ItemComparator get() {
            return new ItemComparator();
          }
        });
    // Master presenter with its own MasterOverviewInteractor built from configuration and feed
    // loader, plus a transition helper.
    this.masterOverviewPresenterProvider = MasterOverviewPresenterFactory.create(updateDatasourcesProvider,
        new Provider<MasterOverviewInteractor>() {
          @Override public MasterOverviewInteractor get() {
            return new MasterOverviewInteractor(documentLoaderProvider.get(), feedLoaderProvider.get());
          }
        },
        TransitionHelperFactory.create());
  }

  /** The article presenter of one detail page; each page binds its own. */
  private FeedDetailPresenter getFeedDetailPresenter() {
    // One BitmapLoader for this presenter, shared by the enclosure fetcher, the URL fetcher and
    // the presenter itself, so they all load through the same instance.
    BitmapLoader bitmapLoader = bitmapLoaderProvider.get();
    // Arguments in order: Atom repository, entry use case, Atom field loader, content loader over
    // a feed source of configuration plus RSS repository, HTML image loader, two image fetchers, a
    // content parser trying DOM then regex parsing, the bitmap loader and a file URI loader over
    // the image cache.
    return new FeedDetailPresenter(catalogServiceProvider.get(),
        new FeedEntryUseCase(magazineRepositoryProvider.get()),
        new AtomFeedFieldLoader(),
        new ModifiedContentLoader(new FeedSource(documentLoaderProvider.get(), magazineRepositoryProvider.get())),
        htmlImageLoaderProvider.get(),
        new EnclosureImageFetcher(bitmapLoader),
        new ImageUrlFetcher(bitmapLoader),
        new FeedContentParser(new DomHtmlParser(), new RegexHtmlParser()),
        bitmapLoader,
        new FileUriLoader(imageFileCacheProvider.get()));
  }

  /** Injects the news feed's fragments, also as children of one another. */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // Built fresh on every call from the class-keyed map of this component; the string-keyed map
    // is empty, so only the five news feed fragment classes have injectors here.
    return DispatchingAndroidInjector_Factory.<Fragment>newInstance(
        fragmentInjectorFactories(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @Override
  public Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorFactories() {
    // Each call builds a new map with two new ActivityInjector instances; both activities are
    // handled by the same injector class.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
        .put(FeedDetailActivity.class, (Provider) InstanceFactory.create(new ActivityInjector()))
        .put(ImageGalleryActivity.class, (Provider) InstanceFactory.create(new ActivityInjector()))
        .build();
  }

  @Override
  public Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorFactories() {
    // Each call builds a new map and new injectors; the five entries must match the classes this
    // graph can inject, since any fragment class not listed here has no factory in the dispatchers
    // built from it.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
        .put(OverviewDetailFragment.class, (Provider) InstanceFactory.create(new OverviewDetailFragmentInjector()))
        .put(OverviewMasterFragment.class, (Provider) InstanceFactory.create(new OverviewMasterFragmentInjector()))
        .put(FeedDetailFragment.class, (Provider) InstanceFactory.create(new FeedDetailFragmentInjector2()))
        .put(WebFeedDetailFragment.class, (Provider) InstanceFactory.create(new WebFeedDetailFragmentInjector()))
        .put(ImageGalleryFragment.class, (Provider) InstanceFactory.create(new ImageGalleryFragmentInjector2()))
        .build();
  }

  // Builder of the component; the Context is required before build succeeds.
  private static final class Builder implements CflComponent.Builder {
    private Context context;

    @Override
    public Builder context(Context context) {
      // Rejects null at once through checkNotNull, so a built component always holds a real
      // Context.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public CflComponent build() {
      // Catches build called without any context call at all, which the null check above cannot
      // see.
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerCflComponent(this);
    }
  }

  /** FeedDetailActivity and ImageGalleryActivity: the injector of the pages they show. */
  private final class ActivityInjector implements AndroidInjector.Factory<DaggerAppCompatActivity>, AndroidInjector<DaggerAppCompatActivity> {
    /**
     * Returns itself because it keeps no per-activity state; one object can inject any number of
     * activities.
     */
    @Override
    public AndroidInjector<DaggerAppCompatActivity> create(DaggerAppCompatActivity instance) {
      return this;
    }

    @Override
    public void inject(DaggerAppCompatActivity instance) {
      // The activity's support fragment injector dispatches over this component's fragment map, so
      // its news feed fragments get injected when they attach.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Framework fragments get a dispatcher with empty maps, so none are injected through this
      // component.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance,
          DispatchingAndroidInjector_Factory.<android.app.Fragment>newInstance(
              Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
              Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap()));
      // the pager of FeedDetailActivity pages through the overview's articles
      if (instance instanceof FeedDetailActivity) {
        ((FeedDetailActivity) instance).articles = feedDetailInteractorProvider.get();
      }
    }
  }

  // Injects an overview detail page: its child injector, the singleton overview presenter and an
  // overview adapter built on that same presenter.
  private final class OverviewDetailFragmentInjector implements AndroidInjector.Factory<OverviewDetailFragment>, AndroidInjector<OverviewDetailFragment> {
    @Override
    public AndroidInjector<OverviewDetailFragment> create(OverviewDetailFragment instance) {
      return this;
    }

    @Override
    public void inject(OverviewDetailFragment instance) {
      // Each fragment injector installs the child injector first, so news feed fragments nested in
      // this one can be injected as well.
      injectChildFragmentInjector(instance);
      // Same presenter instance that the adapter on the next line receives, because
      // feedOverviewPresenterProvider is DoubleCheck-wrapped.
      OverviewDetailFragmentMembersInjector.injectPresenter(instance, feedOverviewPresenterProvider.get());
      OverviewDetailFragmentMembersInjector.injectAdapter(instance, overviewAdapterProvider.get());
    }
  }

  // Injects the master list: one new master presenter shared between the fragment and a newly
  // built adapter.
  private final class OverviewMasterFragmentInjector implements AndroidInjector.Factory<OverviewMasterFragment>, AndroidInjector<OverviewMasterFragment> {
    @Override
    public AndroidInjector<OverviewMasterFragment> create(OverviewMasterFragment instance) {
      return this;
    }

    @Override
    public void inject(OverviewMasterFragment instance) {
      injectChildFragmentInjector(instance);
      // the adapter reports selections to the presenter that the fragment attaches to
      MasterOverviewPresenterImpl presenter = masterOverviewPresenterProvider.get();
      OverviewMasterFragmentMembersInjector.injectPresenter(instance, presenter);
      // The adapter is built here, not through a provider, so it can take the exact presenter
      // instance the fragment received; its ContentComparator is new per fragment.
      OverviewMasterFragmentMembersInjector.injectAdapter(instance, new OverviewMasterAdapter(presenter, new ContentComparator()));
    }
  }

  // Injects one article page of a FeedDetailActivity.
  private final class FeedDetailFragmentInjector2 implements AndroidInjector.Factory<FeedDetailFragment>, AndroidInjector<FeedDetailFragment> {
    @Override
    public AndroidInjector<FeedDetailFragment> create(FeedDetailFragment instance) {
      return this;
    }

    /**
     * The host must be a FeedDetailActivity at injection time, because the settings popup is read
     * by casting getActivity().
     */
    @Override
    public void inject(FeedDetailFragment instance) {
      injectChildFragmentInjector(instance);
      // the pages of one FeedDetailActivity share its text settings popup
      FeedDetailFragmentMembersInjector.injectSettingsPopup(instance, ((FeedDetailActivity) instance.getActivity()).getSettingsPopup());
      // A new FeedDetailPresenter per page, built by getFeedDetailPresenter and injected through
      // the image-loader setter.
      FeedDetailFragmentMembersInjector.injectImageLoader(instance, getFeedDetailPresenter());
      // The configuration loader lets the page look up its feed's settings.
      FeedDetailFragmentMembersInjector.injectFeedConfigInteractor(instance, documentLoaderProvider.get());
    }
  }

  // Injects a web article page; like FeedDetailFragment it needs a FeedDetailActivity host for the
  // cast below.
  private final class WebFeedDetailFragmentInjector implements AndroidInjector.Factory<WebFeedDetailFragment>, AndroidInjector<WebFeedDetailFragment> {
    @Override
    public AndroidInjector<WebFeedDetailFragment> create(WebFeedDetailFragment instance) {
      return this;
    }

    @Override
    public void inject(WebFeedDetailFragment instance) {
      injectChildFragmentInjector(instance);
      // Gets a new FeedDetailPresenter of its own, injected through the tracker setter.
      FeedDetailFragmentInjector.injectTracker(instance, getFeedDetailPresenter());
      // Shares the host activity's settings popup, injected as the menu.
      FeedDetailFragmentInjector.injectMenu(instance, ((FeedDetailActivity) instance.getActivity()).getSettingsPopup());
    }
  }

  // Injects an image gallery page with a bitmap loader; it needs nothing from its host activity.
  private final class ImageGalleryFragmentInjector2 implements AndroidInjector.Factory<ImageGalleryFragment>, AndroidInjector<ImageGalleryFragment> {
    @Override
    public AndroidInjector<ImageGalleryFragment> create(ImageGalleryFragment instance) {
      return this;
    }

    @Override
    public void inject(ImageGalleryFragment instance) {
      injectChildFragmentInjector(instance);
      // Each get gives the gallery its own BitmapLoader built over the shared image cache.
      ImageGalleryFragmentInjector.injectImageLoader(instance, bitmapLoaderProvider.get());
    }
  }

  // Every news feed fragment gets its own newly built dispatcher over the same fragment map, so
  // any of these fragments can host the others as children.
  private void injectChildFragmentInjector(DaggerFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
  }
}
