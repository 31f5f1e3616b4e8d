/*
 * Forwards loading, querying, insert-or-replace and update of T entities keyed by K straight to
 * the wrapped greenDAO AbstractDao.
 */
package app.task.dao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class BaseDao<T, K> {

    public AbstractDao<T, K> dao;

    /**
     * The raw dao is stored unchecked, and every method calls it directly, so it must not be null.
     */
    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public void insertOrReplace(T entity) {
        dao.insertOrReplace(entity);
    }

    public void update(T entity) {
        dao.update(entity);
    }

}
