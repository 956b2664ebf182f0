/*
 * Stores uploaded files on local disk under a directory derived from a timestamp, builds
 * thumbnails and crops by running the configured ImageMagick command, deletes files together with
 * their size variants, and maps file IDs to public URLs. save names each file with a millisecond
 * timestamp plus four random digits. getAbsolutePath, delete and url later recover the directory
 * by passing the first 13 digits back into getPathByTime, so that naming scheme and getPathByTime
 * must stay in step. Settings come from AppConfigs (file.root, domain keys, imagemagick.cmd) and
 * from FileUploadConfig (per-entrance size, suffix and thumbs). URL building tells apart three ID
 * shapes: names starting with n/, names starting with group, and 17-digit local names.
 */
package com.cytavo.common.file.service;

import com.cytavo.common.config.AppConfigs;
import com.cytavo.common.config.FileUploadConfig;
import com.cytavo.common.util.AjaxUtil;
import com.cytavo.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件服务
 * 
 *
 */
public class FileService {
	private static final Logger LOG = LoggerFactory.getLogger(FileService.class);

	/**
	 * Accepts extensions of 1 to 10 ASCII letters or digits; used by getAbsolutePath and
	 * isLegalFileName.
	 */
	private static final String FILE_SUFFIX_PATTERN = "^[0-9a-zA-Z]{1,10}$";
	
	/**
	 * Group-style image IDs: groupN, then three word-character directories, then a base name with
	 * no dot, slash, whitespace or quote, and a jpg, png, jpeg or gif extension.
	 */
	private static final String IMG_URL_PATTERN = "^group[0-9]+/(\\w+/){3}[^./\\s\"']+\\.(jpg|png|jpeg|gif)$";
	/**
	 * Same shape as the image pattern but without gif; used by verifyAvatar.
	 */
	private static final String AVATAR_URL_PATTERN = "^group[0-9]+/(\\w+/){3}[^./\\s\"']+\\.(jpg|png|jpeg)$";

    /**
     * TFS-style IDs: n/, an optional word segment, then a single base name without dots and an
     * image extension; the avatar variant below again drops gif.
     */
    private static final String IMG_URL_PATTERN_TFS = "^n/\\w*/[^./\\s\"']+\\.(jpg|png|jpeg|gif)$";
    private static final String AVATAR_URL_PATTERN_tfs = "^n/\\w*/[^./\\s\"']+\\.(jpg|png|jpeg)$";
	/**
	 * Size suffixes appended to the base name for thumbnail variants; delete removes the l, b, m
	 * and s variants, and url passes the suffix through.
	 */
	public static final String SMALL = "s";
	public static final String MIDDLE = "m";
	public static final String BIG = "b";
	public static final String LARGE = "l";
	public static final String CROP = "c";
	
	public static final String SOURCE = "source";	// 取原件时使用
	
	/**
	 * Buffer size shared by both buffered streams and by the copy loop in save.
	 */
	private static final int BUFFER_SIZE = 16384;

	/**
	 * 文件保存
	 * 
	 * @param entrance 子系统标识
	 * @param file     文件
	 * @param name     原名称
	 * @param type     文件类型
	 * @return 文件名
	 */
	public static String save(String entrance, File file, String name, String type) {
		InputStream is = null;
		// The entrance key selects a config map holding size in kilobytes and suffix as
		// comma-separated extensions, and optionally thumbs. Errors and the successful file name
		// are both returned as String, so callers must tell an AjaxUtil response apart from a bare
		// name.
		Map<String, Object> upload = (Map<String, Object>) FileUploadConfig.getInstance().getUploadTypes().get(entrance);
		String fileName;
		if (upload == null) {
			return AjaxUtil.response(1, "不存在的上传类型");
		}

		// The file length is integer-divided into kilobytes, so a file up to 1023 bytes over the
		// limit still passes; the message converts the limit to megabytes, e.g. size 2048 reports
		// 2.0M.
		if (file.length() / 1024 > (int) upload.get("size")) {
			return AjaxUtil.response(1, "文件最大为" + Double.parseDouble(upload.get("size").toString()) / 1024.0 + "M");
		}

		// The extension is everything after the last dot; a name without a dot yields the whole
		// name, which then must itself be a listed suffix.
		String ext = name.substring(name.lastIndexOf(".") + 1);
		String[] exts = ((String) upload.get("suffix")).split(",");
		boolean isExt = false;
		for (String e : exts) {
			// Matching ignores case, so JPG passes a jpg entry.
			if (e.equalsIgnoreCase(ext)) {
				isExt = true;
				break;
			}
		}
		if (!isExt) {
			return AjaxUtil.response(1, "只支持文件类型" + upload.get("suffix"));
		}

		long now = System.currentTimeMillis();
		String time = String.valueOf(now);
		// The base name is the 13-digit millisecond time plus a random number from 1000 to 9998,
		// giving the 17 digits that isNumFileId and the 13-digit prefix parsing elsewhere rely on.
		String md = time + (new Random().nextInt(8999) + 1000);
		fileName = md + "." + ext;
		File uploadPath = null;
		// The directory comes from the same timestamp that starts the name, so getAbsolutePath can
		// rebuild this path from the name alone.
		String uploadPathTemp = AppConfigs.getInstance().get("file.root") + getPathByTime(now);
		uploadPath = new File(uploadPathTemp);
		// mkdirs creates any missing parents; the upload aborts only if the directory is absent
		// and cannot be created.
		if (!uploadPath.exists() && !uploadPath.mkdirs()) {
			return AjaxUtil.response(1, "创建文件夹失败");
		}

		File toFile = new File(uploadPathTemp + fileName);
		OutputStream os = null;
		try {
			is = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
			os = new BufferedOutputStream(new FileOutputStream(toFile), BUFFER_SIZE);

			byte buffer[] = new byte[BUFFER_SIZE];
			int len;
			// Copies until read returns no bytes; both streams are closed in finally.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
			return AjaxUtil.response(1, "上传失败");
		} finally {
			// A failure while closing also turns the result into an upload failure, because a
			// return inside finally replaces whatever the method was about to return.
			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				LOG.error(e.getMessage());
				return AjaxUtil.response(1, "上传失败");
			}
		}

		if (upload.containsKey("thumbs")) {
			// Entrances that define thumbs accept only image MIME types; the copied file is
			// removed before the error is reported.
			if (!type.startsWith("image")) {
				delete(fileName);
				return AjaxUtil.response(1, "非图片类型的文件");
			}

			Map<String, String> thumbs = (Map<String, String>) upload.get("thumbs");
			Set<String> keys = thumbs.keySet();
			// Each thumbs key becomes a name suffix and its value the resize geometry, e.g. key s
			// gives md + s.jpg; makeThumb failures are ignored and the original name is still
			// returned.
			for (String k : keys) {
				String fileNameTemp = md + k;
				makeThumb(md + "." + ext, fileNameTemp + "." + ext,
						thumbs.get(k));
			}
		}
		return fileName;
	}

	/**
	 * 根据时间获取路径 /yyyy/MM/dd/xxx/
	 * 
	 * @param time
	 * @return
	 */
	public static String getPathByTime(long time) {
		// The last segment is the seconds count mod 200 plus 1000 with its first digit cut off,
		// e.g. 57 gives 1057 and then 057, so files spread over subdirectories 000 to 199 within
		// each day; the date part uses the default time zone.
		return "/" + (new SimpleDateFormat("yyyy/MM/dd").format(new Date(time))) + "/"
				+ (String.valueOf((time / 1000) % 200 + 1000).substring(1)) + "/";
	}

	/**
	 * 根据文件名获取物理路径
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getAbsolutePath(String fileName) {
		// Returns an empty string, after logging, for an empty name, no dot, a trailing dot, an
		// extension failing FILE_SUFFIX_PATTERN, or a name containing a slash or backslash.
		String absolutePath = "";
		if (StringUtil.isEmpty(fileName)) {
			LOG.warn("空文件名");
		}
		else {
			if(fileName.indexOf('.') >= 0){
				if(fileName.lastIndexOf('.') == fileName.length()-1){
					LOG.warn("错误的文件格式：" + fileName);
				}else{
					String tmpName = fileName.substring(0, fileName.lastIndexOf('.'));
					String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
					if (!StringUtil.isEmpty(ext) && ext.matches(FILE_SUFFIX_PATTERN)
							&& fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0) {
						// The name must start with 13 digits; a shorter or non-numeric prefix
						// throws from substring or Long.valueOf instead of returning an empty
						// string.
						absolutePath = AppConfigs.getInstance().get("file.root") + 
								getPathByTime(Long.valueOf(tmpName.substring(0, 13))) + fileName;
					}
					else{
						LOG.warn("错误的文件格式：" + fileName);
					}
				}	
			}else{
				LOG.warn("错误的文件格式：" + fileName);
			}
			
		}
		return absolutePath;
	}

	/**
	 * 制作缩略图
	 * 
	 * @param fileName     源文件名
	 * @param thumbName    缩略图文件名
	 * @param resizeParams 缩放尺寸
	 * @return
	 */
	public static boolean makeThumb(String fileName, String thumbName, String resizeParams) {
		// Returns false without running anything when either name is rejected or the source file
		// is missing; the thumbnail lands in the source's directory because both names share the
		// same 13-digit prefix.
		boolean isSuccess = false;
		String inputFile = getAbsolutePath(fileName);
		if (inputFile.equals("")) {
			LOG.warn("wrong fileName:"+fileName);
		}
		else if(!exists(inputFile)){
			LOG.warn("fileName not exist:"+fileName);
		}
		else{
			String outputFile = getAbsolutePath(thumbName);
			if (outputFile.equals("")) {
				LOG.warn("wrong fileName:"+thumbName);
			}
			else{
				// Runs the configured command with -resize, the geometry, the input and the
				// output; true only means the process ran and was waited for, not that it
				// succeeded.
				isSuccess = exec(imageMagickCommand("-resize", resizeParams, inputFile, outputFile));
			}
		}
		return isSuccess;
	}

	/**
	 * 删除文件及其缩略图
	 * 
	 * @param fileName 文件名
	 * @return
	 */
	public static boolean delete(String fileName) {
		// Takes the first 13 characters of the base name as the timestamp, or the whole base name
		// if it is shorter; a name without a dot makes substring throw.
		boolean isSuccess = true;
		String md = fileName.substring(0, fileName.lastIndexOf("."));
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
		// 文件名前13位为毫秒时间戳
		String basePath = AppConfigs.getInstance().get("file.root")
				+ getPathByTime(Long.valueOf(md.length() > 13 ? md.substring(0, 13) : md));
		String[] sizes = new String[] {LARGE, BIG, MIDDLE, SMALL};
		// Variants are tried only after the original is removed, and their outcome does not change
		// the result; if the original is missing, false is returned and any variants stay in
		// place.
		if (delete(new File(basePath + fileName))) {
			for (String s : sizes) {
				delete(new File(basePath + md + s + "." + ext));
			}
		}
		else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 根据文件名删除文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean deleteByName(String fileName) {
		// Removes only the named file, not its size variants, and only if it is a regular file.
		boolean isSuccess = false;
		String inputFile = getAbsolutePath(fileName);
		if (inputFile.equals("")) {
			LOG.warn("wrong fileName:"+fileName);
		}
		else{
			File file = new File(inputFile);
			if (file.exists() && file.isFile()) {
				if (file.delete()) {
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	public static boolean delete(File file) {
		// Directories and missing paths return false and nothing is deleted.
		return (file.exists() && file.isFile()) ? file.delete() : false;
	}

	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * @param fileName
	 * @param size ("s"/"m"/"b"/"l"/"source",小中大图，原图)
	 * @return
	 */
	public static String url(String fileName, String size) {
		// Uses domains.file.server as the host for 17-digit local names.
		return url(fileName, size, AppConfigs.getInstance().get("domains.file.server"));
	}

	/**
	 * @param fileName 文件名
	 * @param size ("s"/"m"/"b"/"l"/"source",小中大图，原图)
	 * @param numDomain 带数字前缀的域名
	 * @return
	 */
	public static String url(String fileName, String size, String numDomain) {
		// Returns an empty string for illegal names and for names matching none of the three ID
		// shapes; the TFS shape is tested before the group prefix.
		String localUrl = "";
		if (!FileService.isLegalFileName(fileName)) {
			LOG.warn("wrong fileName:"+fileName);
		}
		else {
			String md = fileName.substring(0, fileName.lastIndexOf('.'));
			String ext = fileName.substring(fileName.lastIndexOf('.')+1);
			if(isTfsFileId(fileName)){
				// TFS IDs always get a suffix: source and crop both map to c, and other sizes pass
				// through unchanged.
				localUrl = "http://"+ getFastDomain(fileName) + "/" + md
						+ ((size.equals(SOURCE) || size.equals(CROP)) ? (CROP) : size) + "." + ext;
				
			}else if (isFastFileId(fileName)) {
				// Group IDs: source drops the suffix and crop keeps c, e.g.
				// group1/M00/00/00/abcd.jpg with size s gives the path group1/M00/00/00/abcds.jpg
				// on the computed host.
				localUrl = "http://"+ getFastDomain(fileName) + "/" + md
						+ (size.equals(SOURCE) ? ("") : size) + "." + ext;
			} else if(isNumFileId(fileName)){
				// Local IDs: source and crop both drop the suffix, and the date path is rebuilt
				// from the first 13 digits just as in save.
				localUrl = "http://" + numDomain + getPathByTime(Long.valueOf(md.substring(0, 13))) + md
						+ ((size.equals(SOURCE) || size.equals(CROP)) ? ("") : size) + "." + ext;
				
			}
		}
		return localUrl;
	}

	/**
	 * 根据fileId 算域名
	 * 
	 * @param fileId
	 * @return
	 */
	private static String getFastDomain(String fileId) {
		// The expression evaluates to "1", which is appended to the first label of the configured
		// host, e.g. a.b.c becomes a1.b.c.
		String domain = "1".substring("1".length() - 1, "1".length());
		String Ip = AppConfigs.getInstance().get("domains.fast.server");
		LOG.debug("domain in properties:{}",Ip);
		if (Ip != null) {
			String[] sourceStrArray = Ip.split("\\.");
			Ip = "";
			for (int i = 0; i < sourceStrArray.length; i++) {
				if (i == 0) {
					sourceStrArray[i] = sourceStrArray[i] + domain;
				}
				Ip = Ip + sourceStrArray[i] + ".";
			}
			// Drops the trailing dot that the loop added.
			Ip = Ip.substring(0, Ip.length() - 1);
		}
		LOG.debug("domain by fileId :{}",Ip);
		// The full host is the digit prefix plus this host, e.g. 9.a1.b.c.
		return (getPrefixByFileId(fileId) + Ip);
	}

	/**
	 * 通过文件id（文件路径+名）获取文件域名前缀
	 * 
	 * @param fileId
	 * @return
	 */
	private static String getPrefixByFileId(String fileId) {
		// Takes the character two positions before the first dot and uses its code mod 10, e.g.
		// abcd.jpg picks c (99), giving 9; a first dot at index 0 or 1 makes charAt throw.
		char c = fileId.charAt(fileId.indexOf(".") - 2);
		LOG.debug("tail char ascii is " + (int) c);
		return (int) c % 10 + ".";
	}

	/**
	 * 快速文件系统fileId
	 * 
	 * @param fileId
	 * @return
	 */
	private static boolean isFastFileId(String fileId) {
		// Any name starting with group counts; url tests TFS names before this.
		return fileId.matches("^group.*");
	}
	
	/**
	 * NUM文件系统fileId
	 * 
	 * @param fileId
	 * @return
	 */
	private static boolean isNumFileId(String fileId) {
		// Matches the 17 leading digits that save produces.
		return fileId.matches("^\\d{17}.*");
	}
	
	/**
	 * TFS文件系统fileId
	 * 
	 * @param fileId
	 * @return
	 */
	private static boolean isTfsFileId(String fileId) {
		// Requires n/ followed by a word character.
		return fileId.matches("^n/\\w.*");
	}

	public static boolean isLegalFileName(String fileName){
		// Same checks as getAbsolutePath except that slashes are allowed, since TFS and group IDs
		// contain them; the timestamp prefix is not checked.
		boolean isRight = false;
		if (StringUtil.isEmpty(fileName)) {
			LOG.warn("空文件名");
		}
		else if(fileName.indexOf('.') >= 0){
			if(fileName.lastIndexOf('.') == fileName.length()-1){
				LOG.warn("错误的文件格式：" + fileName);
			}else{
				String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
				if (StringUtil.isEmpty(ext) || !ext.matches(FILE_SUFFIX_PATTERN)) {
					LOG.warn("错误的文件格式：" + fileName);
				}
				else{
					isRight = true;
				}
			}	
		}
		else{
			LOG.warn("错误的文件格式：" + fileName);
		}
		return isRight;
	}
	
	/**
	 * 裁剪图片
	 * @param cropName
	 * @param newName
	 * @param cropWight
	 * @param cropHeight
	 * @param xpos
	 * @param ypos
	 * @return
	 */
	public static boolean crop(String cropName, String newName, int cropWight, int cropHeight, int xpos, int ypos) {
		// Both names go through getAbsolutePath, so both must start with a 13-digit timestamp and
		// contain no path separators.
		boolean isSuccess = false;
		String inputFile = getAbsolutePath(cropName);
		if (inputFile.equals("")) {
			LOG.warn("wrong fileName:"+cropName);
		}
		else if(!exists(inputFile)){
			LOG.warn("fileName not exist:"+cropName);
		}
		else{
			String outputFile = getAbsolutePath(newName);
			if (outputFile.equals("")) {
				LOG.warn("wrong fileName:"+newName);
			}
			else{
				StringBuilder sb = new StringBuilder();
				// Builds the geometry WxH+X+Y, e.g. 100, 80, 10, 20 gives 100x80+10+20.
				sb.append(cropWight).append("x").append(cropHeight).append("+").append(xpos).append("+").append(ypos);
				isSuccess = exec(imageMagickCommand("-crop", sb.toString(), inputFile, outputFile));
			}
		}
		return isSuccess;
	}
	
	/**
	 * Runtime.exec splits this string on whitespace; true is returned once the process exits,
	 * whatever its exit code, and false only if launching or waiting throws.
	 */
	private static boolean exec(String cmd){
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			return true;
		} catch (Exception e) {
			LOG.warn(cmd+e.getMessage());
			return false;
		}
	}

	/**
	 * The array form passes each element as one argument, so paths containing spaces stay intact;
	 * the return rule matches the string form.
	 */
	private static boolean exec(String[] cmd){
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			return true;
		} catch (Exception e) {
			LOG.warn(Arrays.toString(cmd)+e.getMessage());
			return false;
		}
	}

	private static String[] imageMagickCommand(String... args) {
		// The configured command may hold several whitespace-separated words; each becomes its own
		// argument before the operation arguments are appended in order: operation, parameter,
		// input, output.
		StringTokenizer st = new StringTokenizer(String.valueOf(AppConfigs.getInstance().get("imagemagick.cmd")));
		List<String> cmd = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			cmd.add(st.nextToken());
		}
		cmd.addAll(Arrays.asList(args));
		return cmd.toArray(new String[cmd.size()]);
	}

	/**
	 * Returns the constant 1 for every instance.
	 */
	public int getFileServerId() {
		return 1;
	}

	/**
	 * Avatars accept jpg, png or jpeg, and images add gif; both accept only group-style or
	 * TFS-style IDs, never 17-digit local names.
	 */
	public static boolean verifyAvatar(String avatar) {
		return avatar.matches(AVATAR_URL_PATTERN) || avatar.matches(AVATAR_URL_PATTERN_tfs);
	}

	public static boolean verifyImage(String imageUrl) {
		return imageUrl.matches(IMG_URL_PATTERN) || imageUrl.matches(IMG_URL_PATTERN_TFS);
	}
}
