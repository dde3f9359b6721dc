/*
 * Dagger factory for CommentsDatabase: each get obtains a CommentsDaoImpl from its provider and
 * passes it through KcBaseModule.provideCommentsDao, which hands it back as the CommentsDatabase
 * binding; a null result becomes a NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.CommentsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.timeline.CommentsDaoImpl;

public final class KcBaseModule_ProvideCommentsDaoFactory implements Factory<CommentsDao.CommentsDatabase> {
  private final KcBaseModule module;
  private final Provider<CommentsDaoImpl> commentsDaoProvider;

  public KcBaseModule_ProvideCommentsDaoFactory(KcBaseModule module, Provider<CommentsDaoImpl> commentsDaoProvider) {  
    assert module != null;
    this.module = module;
    assert commentsDaoProvider != null;
    this.commentsDaoProvider = commentsDaoProvider;
  }

  @Override
  public CommentsDao.CommentsDatabase get() {  
    // Whether successive calls share one CommentsDaoImpl depends entirely on the provider passed
    // in; this factory keeps no instance of its own.
    final CommentsDao.CommentsDatabase provided = module.provideCommentsDao(commentsDaoProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommentsDao.CommentsDatabase> create(KcBaseModule module, Provider<CommentsDaoImpl> commentsDaoProvider) {  
    return new KcBaseModule_ProvideCommentsDaoFactory(module, commentsDaoProvider);
  }
}
