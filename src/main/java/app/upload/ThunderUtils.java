/*
 * Static helpers for a chunked object-storage upload flow. They build upload, download and CDN
 * URLs from configured hosts or per-file domains, turn a server list-parts response into
 * already-finished blocks, and copy reusable fields between a file's upload info and its persisted
 * record. Image shrinking chains computeScale for the target factor, a sampled decode, an exact
 * rescale, getRotateMatrix for orientation, and a compress step that can fall back to the original
 * file. recordResponse and setTraceId both write the same performance record's traceId, so
 * whichever runs later wins.
 */
package app.upload;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.thunderuploader.bean.THFileBlock;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.bean.THListPartsResponseData;
import com.netease.thunderuploader.block.BlockStatus;
import com.netease.thunderuploader.db.THUploadInfo;
import com.netease.thunderuploader.performance.THUploadPerformance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import crypto.Base64Util;
import text.escape.DecryptUtils;
import okhttp3.Response;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ThunderUtils
{

	/**
	 * 填充追踪日志id，用请求对象和配置文件中配置的获取方式获取
	 */
	public static void setTraceId( THUploadPerformance performance, okhttp3.Call call )
	{
		// Does nothing unless the performance record, the call and a configured trace id getter
		// are all present.
		if ( performance != null && call != null && UploadConfig.getInstance().getTraceIdGetter() != null )
		{
			performance.traceId = UploadConfig.getInstance().getTraceIdGetter().getTraceId(call);
		}
	}

	/**
	 * Returns the factor to multiply both sides by, with 1.0 meaning no resize. With max 1000 and
	 * min 500, a 4000x3000 image gets 1000/4000 = 0.25, giving 1000x750. A 4000x1200 image also
	 * gets 0.25, but its short side would drop to 300, so it returns 500/1200 ≈ 0.417 instead.
	 */
	private static float computeScale(int width, int height) {
		NTLog.i("THUtils", "computeScale originSize:" + width + "_" + height);

		// Non-positive sizes, such as those from an image whose bounds could not be read, are left
		// unscaled.
		if ( width > 0 && height > 0 )
		{
			//宽高都小于等于图片指定最大尺寸
			if ( width <= UploadConfig.getInstance().getImgMaxDimension() && height <= UploadConfig.getInstance().getImgMaxDimension() )
			{
				return 1.0F;
			}

			//最短边小于等于业务指定最小尺寸
			if ( width <= UploadConfig.getInstance().getImgMinDimension() || height <= UploadConfig.getInstance().getImgMinDimension() )
			{
				return 1.0F;
			}

			float sampleScale;
			// The longer side sets the factor, so that side lands exactly on the configured
			// maximum.
			if ( width > height )
			{
				sampleScale = 1.0F * UploadConfig.getInstance().getImgMaxDimension() / width;
			}
			else
			{
				sampleScale = 1.0F * UploadConfig.getInstance().getImgMaxDimension() / height;
			}

			//缩放后的尺寸小于指定的最小尺寸
			if ( width * sampleScale < UploadConfig.getInstance().getImgMinDimension()
					|| height * sampleScale < UploadConfig.getInstance().getImgMinDimension() )
			{//按指定最小尺寸缩放
				// The result scales the shorter side to exactly the configured minimum, so the
				// longer side may end up above the maximum.
				return 1.0F * UploadConfig.getInstance().getImgMinDimension() / Math.min(width, height);
			}

			return sampleScale;
		}
		else
		{
			return 1.0F;
		}
	}

	/**
	 * Returns null when the response, its result or its part list is missing; otherwise it returns
	 * the longest run of parts numbered 1, 2, 3… as finished blocks. For fileSize 10 and parts of
	 * sizes 4, 4 and 2, the offsets are 0, 4 and 8, and the third block is marked as the end.
	 */
	public static List<THFileBlock> toFileBlocks(THListPartsResponseData listPartsResponse, long fileSize) {
		if ( listPartsResponse != null && listPartsResponse.getListPartsResult() != null
				&& listPartsResponse.getListPartsResult().getPart() != null )
		{
			List<THFileBlock> serverBlocks = new ArrayList<THFileBlock>();

			List<THListPartsResponseData.THListPart> remoteParts =
					listPartsResponse.getListPartsResult().getPart();

			// Sorting happens in place, so the response's own part list is reordered.
			Collections.sort(remoteParts, new Comparator<THListPartsResponseData.THListPart>() {
				@Override public int compare(THListPartsResponseData.THListPart part1, THListPartsResponseData.THListPart part2) {
					return ThunderUtils.comparePartNumber(part1, part2);
				}
			});

			long offset = 0;
			for ( int i = 0; i < remoteParts.size(); i++ )
			{
				THListPartsResponseData.THListPart remoteBlock = remoteParts.get(i);
				if ( remoteBlock != null )
				{//处理单个块的信息构建

					// Part numbers are 1-based. At the first gap, for example parts 1 and 3, only
					// the blocks before the gap are returned.
					if ( remoteBlock.getPartNumber() != (i + 1) )
					{//块号不连续，返回当前为止连续的块信息
						return serverBlocks;
					}

					THFileBlock fileBlock = new THFileBlock();
					fileBlock.setBlockIndex(remoteBlock.getPartNumber());
					fileBlock.setBlockSize(remoteBlock.getSize());
					fileBlock.setEntityTag(remoteBlock.getEtag());
					// The server already holds the whole part, so its uploaded size equals its
					// block size.
					fileBlock.setUploadSize(remoteBlock.getSize());
					fileBlock.setOffset(offset);
					fileBlock.setStatus(BlockStatus.FINISH);

					offset += remoteBlock.getSize();
					// A block is the end block once the running offset reaches the file size; the
					// break drops any later parts.
					fileBlock.setEndBlock(offset >= fileSize);

					serverBlocks.add(fileBlock);

					if ( fileBlock.isEndBlock() )
					{
						break;
					}
				}
			}

			return serverBlocks;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Serializes the bean with a Simple XML Persister and returns an empty string, not null, on
	 * any failure.
	 */
	public static <T> String toXml(T requestBean) {
		Serializer serializer = new Persister();
		StringWriter stringWriter = new StringWriter();
		try
		{
			serializer.write(requestBean, stringWriter);

			return stringWriter.toString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * The token's UTF-8 bytes are the raw AES key, and the ciphertext is returned Base64 encoded.
	 * Any exception, including a token whose byte length is not a valid AES key size, returns
	 * null.
	 */
	public static String encryptAes(String token, String content) {
		try
		{
			SecretKeySpec sk = new SecretKeySpec(token.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, sk);

			byte[] encryptBytes = cipher.doFinal(content.getBytes("UTF-8"));

			return new String(Base64Util.encode(encryptBytes), "UTF-8");
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the whole file into memory in 1 KB chunks and returns null if it is missing or
	 * unreadable. The finally block closes the input stream even when a read fails.
	 */
	public static byte[] readBytes(File file) {
		try
		{
			FileInputStream fileInputStream = new FileInputStream(file);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			try
			{
				int len;
				byte[] bytes = new byte[1024];
				while ( (len = fileInputStream.read(bytes)) != -1 )
				{
					byteArrayOutputStream.write(bytes, 0, len);
				}
			}
			finally
			{
				fileInputStream.close();
			}

			byteArrayOutputStream.close();

			return byteArrayOutputStream.toByteArray();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 拷贝可复用的上传属性
	 */
	public static void copyUploadInfo(THFileInfo uploadInfo, THUploadInfo fileInfo) {
		// Values flow from the second argument into the first, and nothing is copied unless both
		// are non-null.
		if ( uploadInfo != null && fileInfo != null )
		{
			uploadInfo.setBucket(fileInfo.getBucket());
			uploadInfo.setUploadId(fileInfo.getUploadId());
			uploadInfo.setObjectKey(fileInfo.getObjectKey());
			uploadInfo.setToken(fileInfo.getToken());
			uploadInfo.setCdnDomain(fileInfo.getCdnDomain());
			uploadInfo.setUploadDomain(fileInfo.getUploadDomain());
		}
	}

	public static String buildUploadUrl(String uri, boolean isProduct) {
		String uploadHost =
				isProduct ? UploadConfig.getInstance().getUploadHost() : UploadConfig.getInstance().getUploadHostTest();

		StringBuilder builder = new StringBuilder();
		builder.append("http://").append(uploadHost).append("/").append(uri);

		return builder.toString();
	}

	private static int comparePartNumber(THListPartsResponseData.THListPart part1, THListPartsResponseData.THListPart part2) {
		return part1.getPartNumber() - part2.getPartNumber();
	}

	/**
	 * Passing strict=false lets Simple XML ignore elements and attributes the class does not map.
	 * Returns null on failure.
	 */
	public static <T> T fromXml(String content, Class<T> clz) {
		Serializer serializer = new Persister();

		try
		{
			return serializer.read(clz, content, false);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取指定uri对应文件的绝对路径
	 */
	public static String getRealPath(Uri uri) {
		// Reads the media DATA column of the first row the content resolver returns. Returns null
		// if there is no row or the query throws, and the cursor is always closed.
		Cursor cursor = null;
		try
		{
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = Core.context().getContentResolver().query(uri, proj, null, null, null);
			if ( cursor != null && cursor.moveToFirst() )
			{
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				return path;
			}

			return null;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( cursor != null )
			{
				cursor.close();
			}
		}

		return null;

	}

	public static String getFileExtension(String fileName) {
		// The returned extension includes the dot, so "a.tar.gz" gives ".gz". A name with no dot
		// gives "".
		if ( !TextUtils.isEmpty(fileName) && fileName.lastIndexOf(".") != -1 )
		{
			return fileName.substring(fileName.lastIndexOf("."));
		}
		return "";
	}

	public static String getHttpDate() {
		// Locale.US keeps the day and month names in English. A new formatter is made on each call
		// because SimpleDateFormat instances are not thread-safe.
		DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		return df.format(new Date()) + " GMT";
	}

	public static String buildDownloadUrl(String uri, boolean isProduct) {
		String uploadHost =
				isProduct ? UploadConfig.getInstance().getUploadHost() : UploadConfig.getInstance().getUploadHostTest();

		StringBuilder builder = new StringBuilder();
		builder.append("http://").append(uploadHost).append("/").append(uri);

		return builder.toString();
	}

	public static String getFileMd5(File file) {
		long start = System.currentTimeMillis();
		String md5 = FileMd5.computeFileMd5(file);
		// Logs the digest together with how long computing it took; a null file is logged as
		// "null".
		NTLog.i("THUtils",
				"getMd5 md5:" + md5 + ";cost:" + (System.currentTimeMillis() - start) + ";file:" + (file == null ?
						"null" :
						file.getAbsolutePath()));
		return md5;
	}

	public static String getUploadUrl(THFileInfo fileInfo) {
		// A null file info gives an empty string here, whereas getCdnUrl returns null.
		if ( fileInfo == null )
		{
			return "";
		}
		else
		{
			return buildNosUrl(fileInfo.getUploadDomain(), fileInfo.getBucket());
		}
	}

	/**
	 * 优先使用业务的域名
	 * @param domain 业务DNS域名
	 * @param bucket 存储桶名称
	 * @return 上传地址
	 */
	public static String buildNosUrl(String domain, String bucket) {
		StringBuilder builder = new StringBuilder();
		// A domain supplied by the business takes priority; otherwise a default host is derived
		// from the bucket. Either way the result ends with "/".
		if ( TextUtils.isEmpty(domain) )
		{
			builder.append("http://").append(bucket).append(".nos-jd.163yun.com/");
		}
		else
		{
			builder.append("http://").append(domain).append("/");
		}

		return builder.toString();
	}

	public static String getCdnUrl(THFileInfo fileInfo) {
		if ( fileInfo == null )
		{
			return null;
		}

		StringBuilder builder = new StringBuilder();
		// The object key is appended to a bucket-derived default host when there is no CDN domain,
		// and to the CDN domain when there is one.
		if ( TextUtils.isEmpty(fileInfo.getCdnDomain()) )
		{//未开启cdn加速，使用nos默认域名
			builder.append("http://").append(fileInfo.getBucket()).append(".ws.126.net/").append(fileInfo.getObjectKey());
		}
		else
		{//开启了cdn加速，使用用户指定的cdn域名
			builder.append("http://").append(fileInfo.getCdnDomain()).append("/").append(fileInfo.getObjectKey());

		}

		return builder.toString();
	}

	private static Matrix getRotateMatrix(String filePath) {

		// Only 90, 180 and 270 degree EXIF orientations produce a matrix. Normal, mirrored or
		// unreadable orientations, and any exception, yield null.
		Matrix rotateMatrix = null;
		try
		{
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			NTLog.i("THUtils", "getRotateMatrix orientation:" + orientation);

			rotateMatrix = new Matrix();
			if ( orientation == ExifInterface.ORIENTATION_ROTATE_180 )
			{
				rotateMatrix.postRotate(180);
			}
			else if ( orientation == ExifInterface.ORIENTATION_ROTATE_90 )
			{
				rotateMatrix.postRotate(90);
			}
			else if ( orientation == ExifInterface.ORIENTATION_ROTATE_270 )
			{
				rotateMatrix.postRotate(270);
			}
			else
			{
				rotateMatrix = null;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return rotateMatrix;
	}

	/**
	 * sha1摘要，输出小写十六进制
	 */
	public static String sha1Hex(String data) {

		// A lowercase lookup table, indexed by each 4-bit nibble.
		char[] HexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try
		{
			final MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			sha1.update(data.getBytes("UTF-8"));

			final byte[] bytes = sha1.digest();
			final int len = bytes.length;
			// Each byte becomes two hex characters, so the 20-byte SHA-1 digest becomes 40
			// characters.
			final char[] chars = new char[len << 1];
			int j = 0;
			for ( byte b : bytes )
			{
				// The byte is promoted to int with sign extension, so the mask is needed. For
				// (byte)0xA5, b >>> 4 & 0xf = 0xA gives 'a', and b & 0xf = 5 gives '5'.
				chars[j++] = HexChar[b >>> 4 & 0xf];
				chars[j++] = HexChar[b & 0xf];
			}

			return new String(chars);
		}
		catch ( Exception e )
		{
			// Any failure, including null data, returns null.
			return null;
		}
	}

	public static String buildObjectKey(String objId, String fileName) {
		// The result is objId + "/" + the escaped, URL-encoded base name + the raw extension. For
		// "u1" and "a.png" it is "u1/" + escapeEncoded("a") + ".png". objId must be non-null,
		// because StringBuilder(String) throws on null.
		int index = fileName == null ? -1 : fileName.lastIndexOf(".");
		StringBuilder keyBuilder = new StringBuilder(objId)
				.append("/");

		if ( TextUtils.isEmpty(fileName) )
		{
			//补充随机空间
			double rand = System.currentTimeMillis() + Math.random() * 1000;
			// Appending a double uses Double.toString, so a millisecond timestamp appears in E
			// notation with a random fractional part.
			keyBuilder.append(rand);
		}
		else
		{
			try
			{//对文件名做urlencode
				keyBuilder.append(
						DecryptUtils.escapeEncoded(URLEncoder.encode(index >= 0 ? fileName.substring(0, index) : fileName, "UTF-8")));
			}
			catch ( UnsupportedEncodingException e )
			{
				e.printStackTrace();

				//补充随机空间
				double rand = System.currentTimeMillis() + Math.random() * 1000;
				keyBuilder.append(rand);
			}
		}

		//补充后缀名称
		if ( index >= 0 )
		{
			// The extension keeps its dot and is not URL-encoded. A null or empty name has index
			// -1, so no suffix is added.
			keyBuilder.append(fileName.substring(index));
		}

		return keyBuilder.toString();
	}

	/**
	 * 集合判空
	 */
	public static boolean isCollectionEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isLittleFile(THFileInfo fileInfo) {
		// fileInfo must be non-null.
		return "little".equals(fileInfo.getType());
	}

	/**
	 * 由文件信息生成用于持久化的上传记录，md5无效时返回null
	 */
	public static THUploadInfo toUploadInfo(THFileInfo fileInfo) {
		if ( fileInfo != null && fileInfo.isMd5Valid() )
		{
			THUploadInfo uploadInfo = new THUploadInfo();
			uploadInfo.setUploadId(fileInfo.getUploadId());
			uploadInfo.setFileMD5(fileInfo.getMd5());
			uploadInfo.setBucket(fileInfo.getBucket());
			uploadInfo.setToken(fileInfo.getToken());
			uploadInfo.setObjectKey(fileInfo.getObjectKey());
			uploadInfo.setNosUrl(fileInfo.getUploadLocation());
			uploadInfo.setUploadDomain(fileInfo.getUploadDomain());
			uploadInfo.setCdnDomain(fileInfo.getCdnDomain());
			// A missing file is recorded as an empty path rather than null.
			uploadInfo.setFilePath(fileInfo.getFile() == null ? "" : fileInfo.getFile().getAbsolutePath());
			uploadInfo.setOriginUri(fileInfo.getOriginUri());
			return uploadInfo;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 对图片压缩下
	 * @param srcFile 原图片文件
	 * @param destFileParent 压缩后的图片的存储目录
	 * @return 压缩后的图片文件；无需压缩、压缩失败或压缩后更大时返回原文件；srcFile为null时返回null
	 */
	public static File resizeIfNecessary(File srcFile, String destFileParent) {
		if ( srcFile == null )
		{
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only decode fills outWidth, outHeight and outMimeType without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);

		NTLog.i("THUtils", "resizeIfNecessary origin:" + srcFile.getAbsolutePath() + ";options.outMimeType:" + options.outMimeType);

		// Files that cannot be decoded or are not images skip all processing and reach the final
		// return of srcFile.
		if ( !TextUtils.isEmpty(options.outMimeType) && options.outMimeType.startsWith("image/") )
		{//必须是表示图片的mime type

			Bitmap sampleBittmap = null;
			Bitmap rotateBitmap = null;
			FileOutputStream fosCompressFile = null;
			if ( "image/gif".equals(options.outMimeType) )
			{//gif格式不做处理

				return srcFile;
			}
			else
			{
				int width = options.outWidth;
				int height = options.outHeight;
				// Records whether the decoder reported a colour space, which later stops the
				// original file from replacing the output.
				boolean containColorSpace = options.outColorSpace != null;

				float scale = computeScale(width, height);
				NTLog.i("THUtils", "resizeIfNecessary scale:" + scale);
				if ( scale >= 1 )
				{
					return srcFile;
				}

				// For example, scale 0.25 gives inSampleSize 4 and 0.417 gives 2. The decoder
				// rounds the value down to a power of two, so the sampled bitmap may be larger
				// than the target.
				int inSampleSize = (int) ( 1 / scale );

				try
				{
					options.inJustDecodeBounds = false;
					options.inSampleSize = inSampleSize;//按比例压缩

					sampleBittmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);

					// The target size comes from the original dimensions, not the sampled ones, so
					// a 4000x3000 image at 0.25 ends up at exactly 1000x750.
					rotateBitmap = Bitmap.createScaledBitmap(sampleBittmap, (int) ( width * scale ), (int) ( height * scale ), false);

					Matrix rotateMatrix = getRotateMatrix(srcFile.getAbsolutePath());
					if ( rotateMatrix != null )
					{//若照片有旋转，那么像素数据也是有旋转的，需要做旋转下

						Bitmap big = Bitmap.createBitmap(rotateBitmap,
								0,
								0,
								rotateBitmap.getWidth(),
								rotateBitmap.getHeight(),
								rotateMatrix,
								true);

						// The unrotated bitmap is freed here because it has just been replaced;
						// the finally block frees whichever bitmap is final.
						rotateBitmap.recycle();
						rotateBitmap = big;
					}

					NTLog.i(
							"THUtils",
							"resizeIfNecessary resultBmpSize:" + rotateBitmap.getWidth() + "_" + rotateBitmap.getHeight()
									+ "[" + rotateBitmap.getConfig() + "][" + options.outMimeType + "];originSize:" + width + "_" + height
									+ ";inSampleSize:" + inSampleSize + ";sampleBmpSize:" + sampleBittmap.getWidth() + "_" + sampleBittmap.getHeight()
									+ ";configDimension:" + UploadConfig.getInstance().getImgMinDimension() + "_" + UploadConfig.getInstance().getImgMaxDimension()
									+ ";rotateMatrix:" + rotateMatrix + ";containColorSpace:" + containColorSpace);

					// The timestamp prefix keeps repeated resizes of the same source from
					// overwriting each other.
					File destFile = new File(destFileParent, "resize_" + System.currentTimeMillis() + "_" + srcFile.getName());

					if ( destFile.getParentFile() != null )
					{
						if ( !destFile.getParentFile().exists() )
						{
							destFile.getParentFile().mkdirs();
						}
					}

					if ( !destFile.exists() )
					{
						destFile.createNewFile();
					}

					fosCompressFile = new FileOutputStream(destFile);

					//使用原文件的压缩格式
					Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
					if ( !TextUtils.isEmpty(options.outMimeType) )
					{//尽量保持原图的压缩格式
						if ( options.outMimeType.contains("jpeg") || options.outMimeType.contains("jpg") )
						{
							compressFormat = Bitmap.CompressFormat.JPEG;
						}
						else if ( options.outMimeType.contains("webp") )
						{
							compressFormat = Bitmap.CompressFormat.WEBP;
						}
					}

					rotateBitmap.compress(compressFormat, UploadConfig.getInstance().getImgCompressQuality(), fosCompressFile);

					NTLog.i(
							"THUtils",
							"resizeIfNecessary resultFileLength:" + destFile.length() + ";originFile:" + srcFile.length()
									+ ";compressFormat:" + compressFormat + ";destPath:" + destFile.getAbsolutePath());

					// The original is kept only when the output is bigger, the image needed no
					// rotation and no colour space was reported. Otherwise the resized file is
					// returned even if it is larger.
					if ( destFile.length() > srcFile.length() && rotateMatrix == null && !containColorSpace )
					{//压缩后文件尺寸更大，原始图片本身不需要矫正，并且原图没有带颜色配置时，使用原文件
						NTLog.i("THUtils", "resizeIfNecessary useOriginFile");
						return srcFile;
					}
					else
					{//使用压缩后的文件
						NTLog.i("THUtils", "resizeIfNecessary useCompressFile");

						return destFile;
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace();

					// After an exception the method falls through and returns srcFile.
					NTLog.e("THUtils", "resizeIfNecessary exception:" + e);
				}
				finally
				{
					// Recycling after compress has finished is fine, because the pixels are
					// already written to destFile.
					if ( sampleBittmap != null )
					{
						sampleBittmap.recycle();
					}

					if ( rotateBitmap != null )
					{
						rotateBitmap.recycle();
					}

					if ( fosCompressFile != null )
					{
						try
						{
							fosCompressFile.close();
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}
				}
			}
		}


		return srcFile;
	}

	/**
	 * 填充请求日志信息
	 */
	public static void recordResponse(THUploadPerformance performance, String requestUrl, Response response, String responseBody) {
		// Header values are read only when a response exists. The trace id taken from the request
		// header overwrites any value stored earlier by setTraceId.
		if ( performance != null )
		{
			performance.responseUrl = requestUrl;
			performance.responseBody = responseBody;
			if ( response != null )
			{
				performance.httpStatus = response.code();
				performance.eagleId = response.header("eagleid");
				performance.cdnIp = response.header("cdn-ip");
				performance.cdnUserIp = response.header("cdn-user-ip");

				//从请求头中取trace-id
				if ( response.request() != null )
				{
					performance.traceId = response.request().header("x-nr-trace-id");
				}
			}
		}
	}

}
