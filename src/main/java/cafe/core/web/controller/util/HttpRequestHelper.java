package cafe.core.web.controller.util;

import cafe.core.util.CoreConstants;
import cafe.core.util.LogicalUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.NumberUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.util.WebUtils;

/**
 * Reads HTTP request parameters as typed values. A missing, blank or unparsable parameter gives
 * null from the object getters and 0 or false from the primitive getters.
 */
public class HttpRequestHelper {
	private static final Log log = LogFactory.getLog(HttpRequestHelper.class);

	/**
	 * A Chinese (ROC) year plus this offset is the western year: ROC 103 is 2014.
	 */
	private static final int ROC_YEAR_OFFSET = 1911;

	/**
	 * Date parameters are read with these patterns, in this order, after '-' is turned into '/'.
	 */
	private static final String[] DATE_PATTERNS = { CoreConstants.DT_FMT_YYYYMMDDHHMMSS_SLASH,
			CoreConstants.DT_FMT_YYYYMMDDHHMM_SLASH, CoreConstants.DT_FMT_YYYYMMDD_SLASH,
			CoreConstants.DT_FMT_YYYYMMDD };

	public HttpRequestHelper() {
	}

	/**
	 * Writes the bytes to the response body and flushes it. A write failure is only logged.
	 */
	public static void toOutputStream(HttpServletResponse response, byte[] content) {
		try {
			OutputStream out = response.getOutputStream();
			out.write(content);
			out.flush();
		} catch (IOException e) {
			log.error("writing the response is failed:" + e, e);
		}
	}

	public String getString(HttpServletRequest request, String parameterName) {
		return request.getParameter(parameterName);
	}

	public int getInt(HttpServletRequest request, String parameterName) {
		Integer value = getIntegerObject(request, parameterName);
		return value == null ? 0 : value;
	}

	public Integer getIntegerObject(HttpServletRequest request, String parameterName) {
		return (Integer) getNumber(request, parameterName, Integer.class);
	}

	public boolean getBoolean(HttpServletRequest request, String parameterName) {
		Boolean value = getBooleanObject(request, parameterName);
		return value != null && value;
	}

	/**
	 * Y, yes, on, 1 and T are true, N, no, off and 0 are false (see LogicalUtils.getBoolean). A
	 * missing parameter gives null.
	 */
	public Boolean getBooleanObject(HttpServletRequest request, String parameterName) {
		return LogicalUtils.getBoolean(getString(request, parameterName));
	}

	public double getDouble(HttpServletRequest request, String parameterName) {
		Double value = getDoubleObject(request, parameterName);
		return value == null ? 0d : value;
	}

	public Double getDoubleObject(HttpServletRequest request, String parameterName) {
		return (Double) getNumber(request, parameterName, Double.class);
	}

	public float getFloat(HttpServletRequest request, String parameterName) {
		Float value = getFloatObject(request, parameterName);
		return value == null ? 0f : value;
	}

	public Float getFloatObject(HttpServletRequest request, String parameterName) {
		return (Float) getNumber(request, parameterName, Float.class);
	}

	public long getLong(HttpServletRequest request, String parameterName) {
		Long value = getLongObject(request, parameterName);
		return value == null ? 0L : value;
	}

	public Long getLongObject(HttpServletRequest request, String parameterName) {
		return (Long) getNumber(request, parameterName, Long.class);
	}

	public short getShort(HttpServletRequest request, String parameterName) {
		Short value = getShortObject(request, parameterName);
		return value == null ? 0 : value;
	}

	public Short getShortObject(HttpServletRequest request, String parameterName) {
		return (Short) getNumber(request, parameterName, Short.class);
	}

	/**
	 * Parses the parameter as numberClass (a Number subclass that Spring's NumberUtils knows).
	 * 
	 * @return the number, or null when the parameter is blank or not a number of that class.
	 */
	public Number getNumber(HttpServletRequest request, String parameterName, Class numberClass) {
		String value = getString(request, parameterName);
		if (!StringUtils.hasText(value)) return null;
		try {
			return NumberUtils.parseNumber(value, numberClass);
		} catch (IllegalArgumentException e) {
			log.debug("parameter " + parameterName + "=" + value + " is not a " + numberClass.getName());
			return null;
		}
	}

	public Date getDate(HttpServletRequest request, String parameterName) {
		return getDate(request, parameterName, false);
	}

	/**
	 * Reads yyyy/MM/dd, optionally followed by HH:mm or HH:mm:ss, or yyyyMMdd; '-' may stand for
	 * '/'. With isChineseDate the year is a Chinese (ROC) year: 103/01/01 or 1030101 is
	 * 2014-01-01.
	 * 
	 * @return the date, or null when the parameter is blank or not such a date.
	 */
	public Date getDate(HttpServletRequest request, String parameterName, boolean isChineseDate) {
		String value = getString(request, parameterName);
		if (!StringUtils.hasText(value)) return null;
		String text = value.trim().replace('-', '/');
		try {
			if (isChineseDate) text = toWesternYear(text);
			for (String pattern : DATE_PATTERNS) {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				ParsePosition position = new ParsePosition(0);
				Date date = format.parse(text, position);
				if (date != null && position.getIndex() == text.length()) return date;
			}
		} catch (RuntimeException e) {
			// the year part is no number: not a date
		}
		log.debug("parameter " + parameterName + "=" + value + " is not a date");
		return null;
	}

	public Timestamp getTimestamp(HttpServletRequest request, String parameterName) {
		return getTimestamp(request, parameterName, false);
	}

	public Timestamp getTimestamp(HttpServletRequest request, String parameterName, boolean isChineseDate) {
		Date date = getDate(request, parameterName, isChineseDate);
		return date == null ? null : new Timestamp(date.getTime());
	}

	/**
	 * Saves the uploaded file into the servlet context's temp dir (the system one when the
	 * container gives none).
	 * 
	 * @return the saved file, or null when the request is not multipart or holds no such file.
	 */
	public File getFile(HttpServletRequest request, String parameterName) throws Exception {
		MultipartFile multipartFile = getMultipartFile(request, parameterName);
		if (multipartFile == null) return null;
		File tempDir = (File) request.getServletContext().getAttribute(CoreConstants.DEFAULT_FILE_UPLOAD_TEMP_DIR);
		String extension = StringUtils.getFilenameExtension(multipartFile.getOriginalFilename());
		File file = File.createTempFile("upload", extension == null ? null : "." + extension, tempDir);
		multipartFile.transferTo(file);
		return file;
	}

	/**
	 * @return the uploaded file's content, or null when the request is not multipart or holds no
	 *         such file.
	 */
	public InputStream getInputStream(HttpServletRequest request, String parameterName) throws Exception {
		MultipartFile multipartFile = getMultipartFile(request, parameterName);
		return multipartFile == null ? null : multipartFile.getInputStream();
	}

	private MultipartFile getMultipartFile(HttpServletRequest request, String parameterName) {
		MultipartHttpServletRequest multipartRequest = WebUtils.getNativeRequest(request,
				MultipartHttpServletRequest.class);
		if (multipartRequest == null) return null;
		MultipartFile multipartFile = multipartRequest.getFile(parameterName);
		return multipartFile == null || multipartFile.isEmpty() ? null : multipartFile;
	}

	/**
	 * Adds ROC_YEAR_OFFSET to the year: the digits before the first '/', or, without '/', all but
	 * the last four digits (MMdd) of the date.
	 */
	private String toWesternYear(String text) {
		int end = text.indexOf('/');
		if (end < 0) {
			int space = text.indexOf(' ');
			end = (space < 0 ? text.length() : space) - 4;
		}
		return (Integer.parseInt(text.substring(0, end)) + ROC_YEAR_OFFSET) + text.substring(end);
	}
}
