/*
 * Implements the common Repository operations over a greenDAO DAO keyed by String, leaving the
 * DAO, the model-row conversions and the lazy collection type to subclasses. Every save goes
 * through saveDbObject, which uses insertOrReplace, so saving an existing id overwrites that row.
 * Bulk saves and deleteAll run inside a DaoSession transaction.
 */
package com.ixnonex.soundwave.data.repository;

import com.google.inject.Inject;
import com.ixnonex.soundwave.dao.DaoSession;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.util.StringUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;

public abstract class GenericRepository<Model, DbObject> implements Repository<Model> {

    @Inject
    protected DaoSession daoSession;

    protected abstract AbstractDao<DbObject, String> getDao();

    protected abstract Model dbToModel(DbObject dbObject);

    protected abstract DbObject modelToDb(Model model);

    protected abstract Collection<Model> getCollection(LazyList<DbObject> data);

    @Override
    public Model getById(String id) {
        // A blank id returns null without querying; for a missing row, the null returned by load
        // is handed to dbToModel.
        return StringUtils.isBlank(id)? null : dbToModel(getDao().load(id));
    }

    @Override
    public void deleteById(String id) {
        if (!StringUtils.isBlank(id)) {
            getDao().deleteByKey(id);
        }
    }

    @Override
    public void save(Model model) {
        if (model != null) {
            saveDbObject(modelToDb(model));
        }
    }

    /**
     * Single write path for subclasses, such as when they rewrite rows they have just modified.
     */
    protected void saveDbObject(DbObject dbObject) {
        getDao().insertOrReplace(dbObject);
    }

    @Override
    public void saveAll(final Collection<Model> models) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Calls the overridable save for each model, so subclass saves, such as a
                // friendship that also saves its group and user, run within this outer
                // transaction; null models are skipped by save.
                for (Model m : models) {
                    save(m);
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                getDao().deleteAll();
            }
        });
    }

    @Override
    public long count() {
        return getDao().count();
    }

    @Override
    public void runInTransaction(Runnable runnable) {
        daoSession.runInTx(runnable);
    }

}
