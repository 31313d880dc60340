/*
 * Immutable row of the message table: id, title, text and time, with time kept as the stored text.
 */
package tt.at.where.db;

// 一条消息
public class MesModel {
	private final int id;
	private final String title;
	private final String mes;
	private final String time;

	public MesModel(int id, String title, String mes, String time) {
		this.id = id;
		this.title = title;
		this.mes = mes;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMes() {
		return mes;
	}

	public String getTime() {
		return time;
	}
}
