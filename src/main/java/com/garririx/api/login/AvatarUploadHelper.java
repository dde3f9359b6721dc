package com.garririx.api.login;

import com.qualarel.garririx.chat.FileResult;
import com.qualarel.rx.ResponseOrError;
import com.garririx.model.AmazonDao;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class AvatarUploadHelper {

    private AvatarUploadHelper() {
    }

    /**
     * No file (the avatar is removed) emits "" at once. Otherwise the file is uploaded and the
     * public URL of the finished upload is emitted; progress results are dropped and an upload
     * error arrives as an error value.
     */
    @Nonnull
    public static Observable<ResponseOrError<String>> uploadFileAndGetAvatarUrlOrEmpty(@Nonnull AmazonDao amazonDao,
                                                                                       @Nullable FileResult file) {
        if (file == null) {
            return Observable.just(ResponseOrError.fromData(""));
        }
        final RequestBody body = RequestBody.create(MediaType.parse(file.mimeType()), file.file());
        return amazonDao.upload(body)
                .flatMap(new Func1<AmazonDao.UploadResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(AmazonDao.UploadResult uploadResult) {
                        return uploadResult instanceof AmazonDao.UploadResultFinished
                                ? Observable.just(((AmazonDao.UploadResultFinished) uploadResult).url())
                                : Observable.<String>empty();
                    }
                })
                .compose(ResponseOrError.<String>toResponseOrErrorObservable());
    }
}
